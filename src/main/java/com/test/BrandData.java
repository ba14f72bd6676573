/*
 * Brand table plus its last_time stamp; toString builds the text RegionCache saves as BrandData.
 */
package com.test;

import com.quabelia.app.utils.InitData.bean.BrandBean;

import java.util.List;

public class BrandData{
    public long lastTime ;
    public List<BrandBean> brandList ;
    @Override
    public String toString() {
        return "{last_time=" + lastTime + ", list=" + brandList + '}';
    }
}
