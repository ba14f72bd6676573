/*
 * Holds one order's details entirely as Strings apart from the long factory_time, so ids and state
 * are stored as text and any numeric use needs parsing by the caller.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class NewUpdateOrderDetailsBean implements Serializable {
    public String order_str = "";
    public String id = "";
    public String sellcar_id = "";
    public String state = "";
    public String cancel_type = "";
    public String audit_process = "";
    public String machine_name = "";
    public String username = "";
    public String phone = "";
    public String phoneone = "";
    public String name = "";
    public String car_phone = "";
    public String price = "";
    public String photo = "";
    public String use_hours = "";
    public String brand_name = "";
    public String version_name = "";
    public String specific_model_name = "";
    public String province_name = "";
    public String city_name = "";
    public String area_name = "";
    public String address = "";
    /**
     * A separate field from state; the two are stored independently and nothing here keeps them
     * consistent.
     */
    public String states = "";

    public long factory_time;//出厂期
}
