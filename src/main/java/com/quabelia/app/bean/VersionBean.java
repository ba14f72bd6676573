/*
 * Serializable pair of a numeric version id and a version name, the name defaulting to empty.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class VersionBean implements Serializable {

    public int version_id;
    public String  version_name = "";

}
