/*
 * Serializable message record with sender and recipient uids, type, read state, module info and
 * content.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class MessageBean implements Serializable {
    public int id;
    public long create_time, update_time, delete_time;
    /**
     * Typed as Object, so their values need casting before use.
     */
    public Object repeat, repeat_pid;
    public String content = "";
    public int recipient_uid;//消息接收人uid
    public int sender_uid;//消息发送人uid
    public int type;//消息类型
    public int state;//当前消息是否已读
    public int messageid;
    public int module_type;//所属业务模块
    public String module_name = "";//模块名称

    public int order_id;

}
