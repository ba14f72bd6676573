/*
 * Binds a presenter to PackageIntroductionActivity through BasePresenter2 with no further
 * behaviour.
 */
package com.test;

import com.quabelia.app.ui.activity.PackageIntroductionActivity;

public class PackageIntroductionPresenter extends BasePresenter2<PackageIntroductionActivity> {

    public PackageIntroductionPresenter(PackageIntroductionActivity activity) {
        super(activity);
    }

}
