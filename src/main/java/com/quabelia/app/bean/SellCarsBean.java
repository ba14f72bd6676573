/*
 * Holds one vehicle listing for sale: int id, discharge and vehicle_source, String owner, model,
 * contact and location fields, and long factory_time and create_time.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class SellCarsBean implements Serializable {

    public int id;//id
    public int discharge;//排放标准id
    public int vehicle_source;//车辆源
    public long factory_time;//出厂期

    public String u_id = "";
    public String model_id = "";
    public String machine_name = "";
    public String phone = "";
    public String province_name = "";
    public String city_name = "";
    public String area_name = "";
    public String vehicle_city_name = "";
    public String head_photo = "";
    public String price = "";

    public long create_time;//创建时间
}
