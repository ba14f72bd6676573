/*
 * Serializable city entry with an id, a sort value and a name.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class HotCityBean implements Serializable {

    public int id;
    public int sort;
    public String city = "";

}
