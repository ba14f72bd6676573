/*
 * Binds MyOnlyStoreActivity to BasePresenter2 through a single constructor that passes the
 * activity on to the base.
 */
package com.test;

import com.quabelia.app.ui.activity.MyOnlyStoreActivity;

/**
 * 我的店铺：发送 myshopsdetal 请求，结果交给 OnlyStoreCallback。
 */
public class MyOnlyStorePresenter extends BasePresenter2<MyOnlyStoreActivity> {
    public MyOnlyStorePresenter(MyOnlyStoreActivity activity) {
        super(activity);
    }
}
