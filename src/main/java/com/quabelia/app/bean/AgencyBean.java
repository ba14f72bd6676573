/*
 * Serializable record of an agency entry with contact details, a thumbnail list and its covered
 * regions, held as a list of nested AddressCoverage records. Both classes override toString to
 * dump their fields for logging.
 */
package com.quabelia.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AgencyBean implements Serializable {
    public int id;
    public int type;
    public int num;
    public int u_id;
    public String username = "";
    public String phone = "";
    public String name = "";
    public long create_time;
    /**
     * thum has no initializer, so it stays null unless filled, unlike address, which starts as an
     * empty list.
     */
    public List<String> thum;
    public String type_name = "";
    public ArrayList<AddressCoverage> address = new ArrayList<>();


    /**
     * type_name is left out of this output.
     */
    @Override
    public String toString() {
        return "AgencyBean{" +
                "id=" + id +
                ", type=" + type +
                ", num=" + num +
                ", u_id=" + u_id +
                ", username='" + username + '\'' +
                ", phone='" + phone + '\'' +
                ", name='" + name + '\'' +
                ", create_time=" + create_time +
                ", thum=" + thum +
                ", address=" + address +
                '}';
    }

    /**
     * Non-static inner class, so a new instance needs an enclosing AgencyBean; it holds province,
     * city and area ids with their names.
     */
    public class AddressCoverage implements Serializable {
        public int province_id;
        public int city_id;
        public int area_id;
        public String province_name = "";
        public String city_name = "";
        public String area_name = "";


        @Override
        public String toString() {
            return "AddressCoverage{" +
                    "province_id=" + province_id +
                    ", city_id=" + city_id +
                    ", area_id=" + area_id +
                    ", province_name='" + province_name + '\'' +
                    ", city_name='" + city_name + '\'' +
                    ", area_name='" + area_name + '\'' +
                    '}';
        }
    }
}
