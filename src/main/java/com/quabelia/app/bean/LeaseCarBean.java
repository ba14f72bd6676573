/*
 * Serializable lease summary row with user and machine names, region names, a price, a head photo
 * and a price_type string.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class LeaseCarBean implements Serializable {
    public int id;
    public long create_time;
    public String username = "";
    public String machine_name = "";
    public String province_name = "";
    public String city_name = "";
    public String area_name = "";
    public String price = "";
    public String head_photo = "";//  头像
    public String price_type = "";// 计价方式
}
