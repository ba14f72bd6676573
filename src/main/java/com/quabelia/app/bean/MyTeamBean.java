/*
 * Holds one team member: an int type plus string id, username and head_photo.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class MyTeamBean implements Serializable {
    public int type;
    public String id = "";
    public String username = "";
    public String head_photo = "";
}
