/*
 * Shows a plain list of city names supplied through setData, inflating a new city_item row for
 * every position rather than reusing convertView. Only the first row hides its separator line.
 */
package com.test;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabelia.app.R;

import java.util.ArrayList;

/**
 * 城市名称列表适配器
 */
public class CityListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> cities;


    public CityListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference only; getCount and getView read the new list the next time the
     * list view asks for them.
     */
    public void setData(ArrayList<String> cities){
        this.cities = cities;
    }


    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = View.inflate(context, R.layout.city_item, null);
        // Since a row is never recycled here, rows other than the first keep the line visible as
        // the layout inflates it.
        if (position == 0) {
            convertView.findViewById(R.id.view_line).setVisibility(View.GONE);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.cityName);
        textView.setText(cities.get(position));
        return convertView;
    }
}
