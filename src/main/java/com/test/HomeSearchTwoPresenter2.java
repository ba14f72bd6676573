/*
 * Presenter bound to HomeSearchTwo, adding only a public canRefresh flag that starts as true.
 */
package com.test;

import com.quabelia.app.ui.activity.HomeSearchTwo;

public class HomeSearchTwoPresenter2 extends BasePresenter2<HomeSearchTwo> {

    public HomeSearchTwoPresenter2(HomeSearchTwo activity) {
        super(activity);
    }

    public boolean canRefresh = true;


}
