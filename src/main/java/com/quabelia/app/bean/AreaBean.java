/*
 * Serializable pairing of an area id with its name, which defaults to empty.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class AreaBean implements Serializable {

    public int area_id;
    public String area_name = "";
}
