/*
 * Serializable order record with shop, buyer, receiver and shipping fields, its goods lines as a
 * list of GoodsOrderListgoodBean, and several long timestamps.
 */
package com.quabelia.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsOrderListBean implements Serializable {
    public String order_str = "";
    public String id = "";//id
    public String state = "";
    public String u_id = "";
    public String shop_id = "";
    public String shop_logo = "";//boss logo
    /**
     * num and price are strings, so any arithmetic needs parsing first.
     */
    public String num = "";
    public String price = "";
    public String shop_name = "";//boss 名
    public String username = "";
    public String seller_phone = "";
    public String address = "";
    public String receiver_name = "";
    public String receiver_phone = "";
    /**
     * Starts as an empty list, so code iterating a freshly built order sees zero lines.
     */
    public ArrayList<GoodsOrderListgoodBean> goods =new ArrayList<>();
    public long create_time;
    public long update_time;
    public long delete_time;
    public int seller_uid;
    public long delivery_time;
    public long receiving_time;
    public int shop_type;
    public String express_name = "";//快递名称
    public String express_number = "";//快递号码
    public String cancel_type = "";
    public String other_reasons = "";// 其他理由


}
