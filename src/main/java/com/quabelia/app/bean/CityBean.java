/*
 * Serializable pairing of a city name, empty by default, with its numeric id.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class CityBean implements Serializable {

    public String city_name = "";
    public int city_id;
}
