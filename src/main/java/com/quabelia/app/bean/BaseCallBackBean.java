/*
 * Serializable response envelope with numeric status fields, an untyped data payload and a message
 * string.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class BaseCallBackBean implements Serializable {
    public int code;
    public int cscode;
    public int count;
    public int surplusnum;
    public int num;
    /**
     * Typed as Object, so callers must cast or convert whatever payload it carries.
     */
    public Object data;
    public String msg = "";

    /**
     * surplusnum and num are not included in this output.
     */
    @Override
    public String toString() {
        return "BaseCallBackBean{" +
                "code=" + code +
                ", cscode=" + cscode +
                ", count=" + count +
                ", data=" + data +
                ", msg='" + msg + '\'' +
                '}';
    }
}
