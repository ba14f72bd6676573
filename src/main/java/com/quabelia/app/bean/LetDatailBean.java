/*
 * Serializable holder for a single thum string, empty by default.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class LetDatailBean implements Serializable {
    public String thum = "";
}
