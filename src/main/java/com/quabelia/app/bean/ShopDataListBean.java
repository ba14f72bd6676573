/*
 * Holds one goods line with price, num and totalprice as separate fields; nothing here derives
 * totalprice from price times num.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class ShopDataListBean implements Serializable {
    public double price;
    public String goods_id = "";
    public String goods_name = "";
    public String thum = "";
    public int num;
    public String goods_desc = "";
    public double totalprice;
}
