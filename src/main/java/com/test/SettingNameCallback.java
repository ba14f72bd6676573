package com.test;

import com.quabelia.app.ui.activity.SettingNameActivity;

/**
 * Binds SettingNameActivity to the shared callback base and adds no behavior of its own.
 */
public class SettingNameCallback extends BasePresenter3<SettingNameActivity> {

    public SettingNameCallback(SettingNameActivity activity) {
        super(activity);
    }
}
