/*
 * Serializable goods line inside an order; price and goods_num are strings, so totals need
 * parsing.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class GoodsOrderListgoodBean implements Serializable {
    public String price = "";
    public String goods_name = "";
    public String goods_num = "";
    public String goods_id = "";
    public String thum = "";
    public String goods_desc = "";
    public String type = "";
}
