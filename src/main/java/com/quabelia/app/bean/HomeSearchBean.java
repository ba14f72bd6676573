/*
 * Serializable holder for one name string, empty by default.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class HomeSearchBean implements Serializable {
    public String name = "";

}
