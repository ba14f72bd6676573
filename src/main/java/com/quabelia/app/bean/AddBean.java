/*
 * Serializable holder for three text values, each starting empty rather than null.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class AddBean implements Serializable {
    public String firstText = "";
    public String secondText = "";
    public String thirdText = "";
}
