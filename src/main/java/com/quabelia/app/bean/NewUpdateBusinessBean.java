/*
 * Holds one business or shop record as public fields, with int codes for type, sex and is_follow
 * and every String defaulting to empty.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class NewUpdateBusinessBean implements Serializable {
    public int id;
    public int type;
    public int sex;
    public int is_follow;
    public long create_time;
    public String thum = "";
    public String shop_name = "";
    public String province_name = "";
    public String city_name = "";
    public String area_name = "";
    public String username = "";
    public String phone = "";
    public String order = "";
    public String describe = "";
    public String thum_logo = "";
    public String num = "";
    public String address = "";
    public String price = "";
    /**
     * u_id is a String here, while PublishingShopsBean keeps u_id as an int.
     */
    public String u_id = "";
}
