/*
 * Serializable let listing with model, brand, price, thumbnail and region names, plus its covered
 * regions as nested AddressCoverage records that hold only province and city.
 */
package com.quabelia.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LetBean implements Serializable {
    public int id;
    public String model = "";//类型
    public String brand = "";//品牌
    public String model_str = "";//型号
    /**
     * price is an int here, whereas most other beans keep price as a string.
     */
    public int price;//租赁价格
    public String thum = "";//缩略图
    public String province_name = "";
    public String city_name = "";
    public String area_name = "";
    public long create_time;//日期
    public String brand_name = "";
    public String specific_model_name = "";
    public String version_name = "";

    public String machine_name = "";
    public String price_type = "";
    public ArrayList<AddressCoverage> address = new ArrayList<>();

    /**
     * Non-static inner class, so creating one needs an enclosing LetBean; its toString dumps all
     * four of its fields.
     */
    public class AddressCoverage implements Serializable {
        public int province_id;
        public int city_id;
        public String province_name = "";
        public String city_name = "";


        @Override
        public String toString() {
            return "AddressCoverage{" +
                    "province_id=" + province_id +
                    ", city_id=" + city_id +
                    ", province_name='" + province_name + '\'' +
                    ", city_name='" + city_name + '\'' +
                    '}';
        }
    }


}
