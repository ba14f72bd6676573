/*
 * Serializable holder for a brand and a vehicle_name, both empty by default.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class BuyCarDetailsBean implements Serializable {
    public String brand = "";
    public String vehicle_name = "";//型号

}
