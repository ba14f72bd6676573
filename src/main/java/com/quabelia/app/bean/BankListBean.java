/*
 * Serializable pairing of a numeric id with a name that defaults to empty.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class BankListBean implements Serializable {
    public int id;
    public String name = "";

}
