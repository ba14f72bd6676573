/*
 * Holds a single corporate_name string that defaults to empty.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class ShopNameBean implements Serializable {
    public String corporate_name = "";
}
