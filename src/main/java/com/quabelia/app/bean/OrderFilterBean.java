/*
 * Supplies one shared OrderFilterBean, rebuilt on the first getInstance call from a string saved
 * through SpUtil and parsed with Gson; later calls return that cached object.
 */
package com.quabelia.app.bean;

import com.google.gson.Gson;
import com.quabelia.app.MyApplication;
import com.quabelia.app.ui.activity.BuyCarsActivity;
import com.test.SpUtil;

import java.io.Serializable;

public class OrderFilterBean implements Serializable {
    private static OrderFilterBean instance;
    private static Gson gson;

    public static OrderFilterBean getInstance() {
        if (instance == null) {
            gson = new Gson();
            String str = SpUtil.getString(MyApplication.instance, "order_list_filter_save", "filter_bean");
            // An empty string means nothing was saved, so Gson is not called.
            if (!str.equals("")) {
                try {//解析失败时清除已保存的筛选数据
                    instance = gson.fromJson(str, OrderFilterBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Clearing the stored value means that when the instance is next rebuilt, it
                    // reads an empty string instead of failing on the same bad data.
                    SpUtil.putString(MyApplication.instance, "order_list_filter_save", "filter_bean", "");
                    instance = new OrderFilterBean();
                }
            } else {
                instance = new OrderFilterBean();
            }
        }
        return instance;
    }

    private OrderFilterBean() {

    }

    public void saveData(BuyCarsActivity activity) {

    }

}
