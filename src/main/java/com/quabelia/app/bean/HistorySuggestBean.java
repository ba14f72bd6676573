/*
 * Serializable suggestion record with phone, text, tag, state and isread ints, and a list of thum
 * strings.
 */
package com.quabelia.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HistorySuggestBean implements Serializable {
    public int id;
    /**
     * Boxed Long, so it is null when not set.
     */
    public Long create_time;
    public String phone = "";
    public int state, isread;
    public String why = "";
    public String tag = "";
    public int u_id;
    public ArrayList<String> thum = new ArrayList<>();
}
