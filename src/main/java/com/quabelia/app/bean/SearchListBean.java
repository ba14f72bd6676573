/*
 * Holds one search result with brand, version, model and location ids and names; only province_id
 * and specific_model_id are ints, and the other ids are Strings.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class SearchListBean implements Serializable {
    public String price = "";
    public String photo = "";
    public String model_id = "";
    public String brand_id = "";
    public String version_id = "";
    public String factory_time = "";
    public int province_id;
    public String city_id = "";
    public String area_id = "";
    public int id;
    public int specific_model_id;
    /**
     * No initializer, so it stays null until assigned, unlike the empty-string defaults around it.
     */
    public String use_hours;

    public String specific_model_name = "";
    public String model_name = "";
    public String brand_name = "";
    public String version_name = "";
    public String province_name = "";
    public String city_name = "";
    public String area_name = "";
}
