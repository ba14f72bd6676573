/*
 * Holds one recharge record: price and thum strings, an int state and a long create_time.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class RechargeNotesListBean implements Serializable {
    public String price = "";
    public String thum = "";
    public int state;

    public long create_time;
}
