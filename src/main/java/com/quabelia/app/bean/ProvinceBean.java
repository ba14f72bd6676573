/*
 * Pairs a province's int id with its name, which defaults to empty.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class ProvinceBean implements Serializable {
    public int province_id;
    public String province_name = "";
}
