/*
 * Province table with its last_time stamp and a derived name list. buildNameList must run again
 * whenever provinceList is replaced or reordered.
 */
package com.test;

import com.quabelia.app.utils.InitData.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

public class ProvinceData{
    public long lastTime;
    public List<ProvinceBean> provinceList ;


    public List<String> provinceNames;

    public void buildNameList(){
        provinceNames = new ArrayList();
        // A null table leaves an empty name list rather than a null one. Null entries are skipped,
        // so the names can be fewer than the beans.
        if (provinceList == null) return;
        for (int i =0;i<provinceList.size();i++){
            ProvinceBean pd = provinceList.get(i);
            if (pd==null){continue;}
            provinceNames.add(pd.province_name);
        }
    }

    @Override
    public String toString() {
        return "{last_time=" + lastTime + ", list=" + provinceList + '}';
    }



}
