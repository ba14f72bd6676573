/*
 * Area table plus its last_time stamp; toString builds the text RegionCache saves as AreaData.
 */
package com.test;

import com.quabelia.app.utils.InitData.bean.AreaBean;

import java.util.List;

public class AreaData{
    public long lastTime;
    public List<AreaBean> areaList;

    @Override
    public String toString() {
        return "{last_time=" + lastTime + ", list=" + areaList + '}';
    }
}
