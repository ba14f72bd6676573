/*
 * Serializable listing row with name, post, pay, contact, address and evaluation text, a
 * job_nature code, u_id and a creation time; each string defaults to empty.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class FindWorksListBean implements Serializable {
    public int id;
    public String name = "";//名字
    public String post = "";//岗位
    public String price = "";//价格
    public String money = "";//薪资
    public String phone = "";//电话
    public String address = "";//地址
    public String self_evaluation = "";//自我评价
    public String head_photo = "";//头像
    public String job_details = "";//详情
    public int job_nature;
    public String contacts = "";//联系人
    public long create_time;
    public int u_id;
    public String year = "";//工作年限
}
