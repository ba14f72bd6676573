/*
 * Ties SettingNameActivity to BasePresenter2 through its constructor alone, adding no members of
 * its own.
 */
package com.test;

import com.quabelia.app.ui.activity.SettingNameActivity;

public class SettingNamePresenter extends BasePresenter2<SettingNameActivity> {

    public SettingNamePresenter(SettingNameActivity activity) {
        super(activity);
    }
}
