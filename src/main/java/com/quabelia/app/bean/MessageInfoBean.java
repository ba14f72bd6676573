/*
 * Serializable order message detail with buyer and seller uids, state, contact and audit text, an
 * image, two price strings and four long timestamps.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class MessageInfoBean implements Serializable {
    public int id, cancel_type;
    public long success_time, create_time, update_time, delete_time;
    public String order_str = "";//订单号码
    public String name = "";//名称
    public String username = "";//联系人
    public String phone = "";//联系电话
    public String audit_process = "";//审核流程
    public int buy_uid;
    public int seller_uid;
    public int state;
    public int sellcar_id;//出售车辆id
    public String thum = "";//二维码图片
    public String price = "";//保证金
    public String transaction_price = "";//交易价
}
