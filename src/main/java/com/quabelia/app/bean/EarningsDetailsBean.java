/*
 * Serializable earnings row with price and total_share as strings, an order number, machine and
 * user names, a type code and a payment time.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class EarningsDetailsBean implements Serializable {

    public String price = "";//费用
    public String total_share = "";
    public String order_str = "";//订单号码
    public int type;
    public String specific_model_name = "";//机械名称
    public String brand_name = "";
    public String version_name = "";//型号
    public String username = "";
    public String cusername = "";
    public String ccusername = "";
    public String machine_name = "";//名称   商品名称
    public long payment_time;//支付时间
}
