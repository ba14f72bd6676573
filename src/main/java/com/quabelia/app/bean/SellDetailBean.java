/*
 * Holds the display details for one sale entry: model, brand and version names, user name and
 * phone, price and location, all Strings defaulting to empty.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class SellDetailBean implements Serializable {
    public String specific_model_name = "";
    public String head_photo = "";
    public String brand_name = "";
    public String version_name = "";
    public String username = "";
    public String price = "";
    public String province_name = "";
    public String city_name = "";
    public String area_name = "";
    public String phone = "";
}
