/*
 * Serializable pair of role id and role name, printed as a brace-wrapped string; UserData holds a
 * list of these.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class UserInsteadBean implements Serializable {

    public int role_id;
    public String role_name ;

    @Override
    public String toString() {
        return "{" +
                "role_id=" + role_id +
                ", role_name='" + role_name + '\'' +
                '}';
    }
}
