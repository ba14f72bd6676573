/*
 * Serializable pairing of a numeric brand_id with a brand_name that defaults to empty.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class BrandBean implements Serializable {
    public int brand_id;//厂商

    public String brand_name = "";

}
