/*
 * Pairs a specific model's name with its int id; the name defaults to empty and the id to 0.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class SepecificModelBean implements Serializable {
    /**
     * "specific_model_id":"23",
     * "specific_model_name":"联合收割机"
     */
    public String specific_model_name = "";
    public int specific_model_id;
}
