/*
 * Serializable pair of a numeric city id and province id.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class WorkPlaceBean implements Serializable {

    public int city_id;
    public int province_id;

}
