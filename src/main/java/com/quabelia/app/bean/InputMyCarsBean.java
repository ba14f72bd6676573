/*
 * Serializable row mixing vehicle fields, pay fields and person fields, so one type can back rows
 * of different kinds, plus a boolean isCheck.
 */
package com.quabelia.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class InputMyCarsBean implements Serializable {

    public int id;
    public int vehicle_source;
    public int discharge;
    public String state;
    public String specific_model_name = "";
    public String brand_name = "";
    public String version_name = "";
    public String use_hours = "";
    public String province_name = "";
    public String city_name = "";
    public String area_name = "";
    public long factory_time;
    public boolean isCheck;

    /**
     * Reuses LetBean.AddressCoverage, which carries only province and city, not area.
     */
    public ArrayList<LetBean.AddressCoverage> addresslist = new ArrayList<>();

    public String price = "";
    public String photo = "";
    public String machine_name = "";
    public String money = "";
    public String vehicle_city_name = "";
    public String head_photo = "";
    public String thum = "";
    public String username = "";
    public String post = "";
    public String address = "";

    public String price_type = "";
    public long create_time;
}
