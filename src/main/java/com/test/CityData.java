/*
 * City table plus its last_time stamp; toString builds the text RegionCache saves as CityData.
 */
package com.test;

import com.quabelia.app.utils.InitData.bean.CityBean;

import java.util.List;

public class CityData{
    public long lastTime;
    public List<CityBean> cityList;

    @Override
    public String toString() {
        return "{last_time=" + lastTime + ", list=" + cityList + '}';
    }
}
