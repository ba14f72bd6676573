/*
 * Serializable follow record linking userId and orderId with a time string, a label and a remark.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class FollowListBean implements Serializable {
    public int id;
    public int userId;
    public int orderId;
    public String dataTime = "";
    public String label = "";
    public String remark = "";
    public String dateTImeStr = "";
}
