/*
 * Holds one machine listing with brand, version, model and location names, int state and id, and
 * long factory_time and create_time; String fields default to empty.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class NewUpdateExcavatorBean implements Serializable {
    public String photo = "";
    public String price = "";
    public String use_hours = "";
    public String specific_model_name = "";
    public String brand_name = "";
    public String version_name = "";
    public String machine_name = "";
    public String province_name = "";
    public String city_name = "";
    public String area_name = "";

    public int state;
    public int id;

    public long factory_time;//出厂期
    public long create_time;
}
