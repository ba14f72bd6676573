/*
 * Serializable holder for one shop item: name, thumbnail, price, id, type, description HTML and an
 * activity background image.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class ShopParetsBean implements Serializable {

    public String goods_desc  = "";  // 描述内容或图片html源代码
    public String  goods_name;
    public String goods_thum;
    public int  id; // 商品ID
    public String  type  = "";
    public String thum; //活动背景图
    public String price;
}
