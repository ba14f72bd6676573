/*
 * Serializable summary row with a photo, a name and location names, with price and use_hours kept
 * as strings and factory_time as a long.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class BottomBuyCarBean implements Serializable {
    public int id;
    public String photo = "";
    public String machine_name = "";
    public String province_name = "";
    public String city_name = "";
    public String area_name = "";
    public String price;
    public String use_hours;
    public long factory_time;
}
