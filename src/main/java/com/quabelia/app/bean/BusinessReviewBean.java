/*
 * Serializable entry with id, type and state, a corporate name, a logo image path and a creation
 * time.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class BusinessReviewBean implements Serializable {
    public int id;
    public int type;
    public int state;
    public String corporate_name = "";//店铺名称
    public String thum_logo = "";//店铺logo  图片
    public long create_time;
}
