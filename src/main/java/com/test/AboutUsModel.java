package com.test;

import com.quabelia.app.ui.activity.AboutUsActivity;

/**
 * Binds AboutUsActivity to the shared presenter base and adds no behavior of its own.
 */
public class AboutUsModel extends BasePresenter2<AboutUsActivity> {

    public AboutUsModel(AboutUsActivity activity) {
        super(activity);
    }
}
