/*
 * Holds one collected entry's id, state, image, price, creation time and owner id.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class MyCollBean implements Serializable {
    public int id;
    public int state;
    public String thum;
    public String price;
    public long create_time;
    public int u_id;
}
