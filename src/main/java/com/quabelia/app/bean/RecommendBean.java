/*
 * Holds one recommended user; head_photo has no initializer, so unlike username it is null until
 * set.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class RecommendBean implements Serializable {
    public int type;
    public String username = "";
    public int pid;
    public String head_photo;
    public int id;
}
