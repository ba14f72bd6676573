/*
 * Holds one rotation chart entry: url and thum plus shop details such as id, type, name, logo and
 * follow state; toString renders every field.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class RotationchartBean implements Serializable {
    public String url = "";
    public String thum = "";
    public int local;
    public int activation_state;

    public int shop_id;
    public int shop_type;

    public String shop_name = "";
    public String thum_logo = "";
    public String shop_thum_max = "";
    public String phone = "";
    public String count = "";
    public String num = "";
    public String username = "";

    public String describe = "";//描述
    public String shop_address = "";
    /**
     * is_follow is a String here, while NewUpdateBusinessBean keeps the same name as an int.
     */
    public String is_follow = "";
    public String u_id = "";
    public String price = "";
    public int id;

    public String position = "";

    /**
     * Lists all twenty fields in declaration order; String values are wrapped in single quotes and
     * ints are not, and a null String prints as null.
     */
    @Override
    public String toString() {
        // Example: a default instance with id 3 and url "a" prints as RotationchartBean{url='a',
        // thum='', local=0, activation_state=0, ..., id=3, position=''}.
        return "RotationchartBean{" +
                "url='" + url + '\'' +
                ", thum='" + thum + '\'' +
                ", local=" + local +
                ", activation_state=" + activation_state +
                ", shop_id=" + shop_id +
                ", shop_type=" + shop_type +
                ", shop_name='" + shop_name + '\'' +
                ", thum_logo='" + thum_logo + '\'' +
                ", shop_thum_max='" + shop_thum_max + '\'' +
                ", phone='" + phone + '\'' +
                ", count='" + count + '\'' +
                ", num='" + num + '\'' +
                ", username='" + username + '\'' +
                ", describe='" + describe + '\'' +
                ", shop_address='" + shop_address + '\'' +
                ", is_follow='" + is_follow + '\'' +
                ", u_id='" + u_id + '\'' +
                ", price='" + price + '\'' +
                ", id=" + id +
                ", position='" + position + '\'' +
                '}';
    }
}
