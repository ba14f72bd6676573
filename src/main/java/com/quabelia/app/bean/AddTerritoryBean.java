/*
 * Serializable record of a province, city and area, each as a numeric id plus a display name that
 * defaults to empty.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class AddTerritoryBean implements Serializable {
    public int province_id;
    public int city_id;
    public int area_id;
    public String province_name = "";
    public String city_name = "";
    public String area_name = "";
}
