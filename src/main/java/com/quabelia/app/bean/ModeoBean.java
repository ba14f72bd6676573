/*
 * Serializable pairing of a model id with a model_name that defaults to empty.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class ModeoBean implements Serializable {
    public int model_id;
    public String model_name = "";//款式

}
