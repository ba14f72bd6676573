/*
 * Serializable detail record for one vehicle listing, holding seller, condition flags, brand and
 * model, location, usage and timestamps. Every field, ids and times included, is a String with no
 * default, so any value the source leaves out stays null.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class BuyCarsDetailsBean implements Serializable {
    public int id;
    public String name;
    public String state;
    public String head_photo;
    public String sex;
    public String photo;
    public String price;
    public String type;
    public String oil;
    public String stonework;
    public String overhaul;
    public String certificate;
    public String no_blister;
    public String no_fire;
    public String no_renovation;
    public String test;
    public String test_drive;
    public String oil_leak;
    public String invoice;
    public String car_loan;
    public String car_safe;
    public String other;
    public String phone;
    /**
     * Brand, model, version and location each pair an id with a name, both as strings.
     */
    public String brand_id;
    public String brand_name;
    public String model_id;
    public String specific_model_id;
    public String specific_model_name;
    public String version_id;
    public String version_name;
    public String province_id;
    public String province_name;
    public String city_id;
    public String city_name;
    public String area_id;
    public String vehicle_code;
    public String earthwork;
    public String hammer;
    public String engine_number;
    public String factory_time;
    public String use_hours;
    public String describe;
    public String order;
    public String u_id;
    public String max;
    public String min;
    public String day_time;
    public String callphone;
    /**
     * Time fields are strings here, unlike the long timestamps in the other beans.
     */
    public String create_time;
    public String update_time;
    public String delete_time;
}
