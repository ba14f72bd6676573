/*
 * Serializable detail record for a goods item whose strings default to empty, with a numeric id
 * and state.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class CheDaiShopDetailsBean implements Serializable {
    public String u_id = "";//ID
    public String goods_thum = "";//图片地址
    public String goods_name = "";//车贷名称
    public String goods_desc = "";//车贷介绍
    public String price = "";
    public String type = "";
    public String thum = "";
    public int id;//车贷ID
    public int state;
}
