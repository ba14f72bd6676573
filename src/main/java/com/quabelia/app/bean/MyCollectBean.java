/*
 * Holds one collected goods entry; unlike MyCollBean the id is a String, while factory_time and
 * create_time are longs.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class MyCollectBean implements Serializable {
    public String id = "";
    public String goods_name = "";
    public String brand = "";//品牌
    public String model_str = "";//型号
    public String thum = "";//图片
    public String use_hours = "";//使用时长
    public String price = "";//价格
    public long factory_time;//出厂期
    public long create_time;
}
