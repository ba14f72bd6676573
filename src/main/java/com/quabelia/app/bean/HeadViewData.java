/*
 * Serializable entry with an int is_show flag, a url, an order and a description.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class HeadViewData implements Serializable {
    public int is_show;
    public String url = "";
    public String order = "";
    public String desc = "";
}
