/*
 * Serializable package record; the boxed Long times stay null when unset, unlike pay_time and
 * price.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class MemberPackageBean implements Serializable {
    public String pay_time = "";
    public String price = "";//预支费用
    public int good_type;
    public Long payment_time, expire_time;//支付时间/到期时间
}
