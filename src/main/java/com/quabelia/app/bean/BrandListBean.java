/*
 * Serializable brand entry with a string brand_id, a name and first_name, built either empty or
 * with all four fields at once.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class BrandListBean implements Serializable {

    public BrandListBean() {
    }

    public BrandListBean(int id, String brand_id, String brand_name, String first_name) {
        this.id = id;
        this.brand_id = brand_id;
        this.brand_name = brand_name;
        this.first_name = first_name;
    }

    /**
     * These fields have no defaults, so after the no-argument constructor they are null and
     * toString prints them as null.
     */
    public int id;
    public String brand_id;
    public String brand_name;
    public String first_name;

    @Override
    public String toString() {
        return "BrandListBean{" +
                "id=" + id +
                ", brand_id='" + brand_id + '\'' +
                ", brand_name='" + brand_name + '\'' +
                ", first_name='" + first_name + '\'' +
                '}';
    }
}
