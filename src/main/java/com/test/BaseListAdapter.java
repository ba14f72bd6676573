package com.test;

import android.app.Activity;
import android.content.Context;
import android.widget.BaseAdapter;

/**
 * Base of the plain list/grid adapters: keeps the activity (also as context); subclasses give
 * getCount and getView.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    public Activity activity;
    public Context context;

    public BaseListAdapter(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
