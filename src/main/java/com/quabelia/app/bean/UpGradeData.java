/*
 * Adds an upgrade state string, default "0", to the inherited upgrade data.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class UpGradeData extends BaseUpGradeData implements Serializable {


    public String upgradstate = "0";

}
