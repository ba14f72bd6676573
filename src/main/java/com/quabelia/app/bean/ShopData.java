/*
 * Adds a shop_id, allnum and allprice to BaseShopData, plus a ShopDataListBean list that starts
 * empty rather than null.
 */
package com.quabelia.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopData extends BaseShopData implements Serializable {
    public String shop_id;
    public int allnum;
    public double allprice;
    public ArrayList<ShopDataListBean> data = new ArrayList<ShopDataListBean>();
}
