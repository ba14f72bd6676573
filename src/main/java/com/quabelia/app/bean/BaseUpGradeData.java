/*
 * Holds one upgradstate value in a shared static UpGradeData instance, which init restores from
 * SpUtil storage under "UpGradeData"/"json". login applies a JSON object and also stores it, so a
 * later init sees the same value. updateUserData changes only memory.
 */
package com.quabelia.app.bean;

import com.google.gson.Gson;
import com.quabelia.app.MyApplication;
import com.test.SpUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class BaseUpGradeData implements Serializable {
    public static UpGradeData instance = new UpGradeData();
    private Gson gson = new Gson();

    public static UpGradeData getInstance() {
        return instance;
    }

    public void init() {
        String json = SpUtil.get(MyApplication.instance, "UpGradeData", "json");
        if (json.equals("")) return;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString returns an empty string when the key is absent.
            instance.upgradstate = jsonObject.optString("upgradstate");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void login(JSONObject jsonObject) {
        updateUserData(jsonObject);
        SpUtil.put(MyApplication.instance, "UpGradeData", "json", jsonObject.toString());
    }

    public void updateUserData(JSONObject jsonObject) {
        instance.upgradstate = jsonObject.optString("upgradstate");
    }


}
