/*
 * Serializable address entry with recipient, phone, region ids and names as strings, a state
 * string and the detailed address text.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class ManageAddressListBean implements Serializable {
    public int id;
    public String collect_people = "";
    public String phone = "";
    public String province_id = "";
    public String city_id = "";
    public String area_id="";
    public String state = "";
    public String province_name = "";
    public String city_name = "";
    public String area_name = "";
    public String detailed_address = "";


}
