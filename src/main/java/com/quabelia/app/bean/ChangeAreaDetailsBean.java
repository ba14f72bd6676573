/*
 * Serializable detail record with shop name, contact, phone, image, and region ids and names as
 * strings.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class ChangeAreaDetailsBean implements Serializable {//换区详情
    public String shop_name = "";//店铺名称
    public String username = "";//联系人
    public String phone = "";//电话
    public String thum = "";//图片
    /**
     * Only type has no default, so it stays null until set.
     */
    public String type;//营业性质
    public String province_id = "";
    public String city_id = "";
    public String area_id = "";
    public String province_name = "";
    public String city_name = "";
    public String area_name = "";
    public int id;//id
}
