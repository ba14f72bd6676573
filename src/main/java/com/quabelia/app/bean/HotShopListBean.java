/*
 * Serializable shop row with identity, contact, image, description, price, state and follow
 * fields, region names and long timestamps.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class HotShopListBean implements Serializable {
    public int id;
    public String u_id = "";
    public String goods_id = "";
    public String shop_name = "";
    public String username = "";
    public String phone = "";
    public String corporate_name = "";
    public String thum = "";
    public String describe = "";
    /**
     * Coordinates are kept as strings, while distances is a double.
     */
    public String latitude = "";
    public String longitude = "";
    public String thum_logo = "";
    public String price = "";
    /**
     * type and state are ints, but activation_state and is_follow are strings.
     */
    public int type;
    public int state;
    public String activation_state = "";
    public String is_follow = "";
    public String mode = "";
    public String count = "";
    public String num = "";
    public String province_name = "";
    public String city_name = "";
    public String area_name = "";
    public double distances;
    public String address = "";
    public long create_time;
    public long update_time;
    public long delete_time;
}
