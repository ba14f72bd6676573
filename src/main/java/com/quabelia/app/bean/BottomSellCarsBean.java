/*
 * Serializable summary row for a listing with model and location names, a photo, a min/max pair
 * and two long timestamps.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class BottomSellCarsBean implements Serializable {
    public int id;
    public String vehicle_name = "";//型号名
    public String model_str = "";//型号
    public String province_name = "";
    public String city_name = "";
    public int address;
    public String photo = "";//图片
    public int min;
    public int max;
    public long create_time;
    public long factory_time;

}
