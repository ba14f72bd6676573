/*
 * Ties SearchOrderActivity to BasePresenter2 through its constructor alone, adding no members of
 * its own.
 */
package com.test;

import com.quabelia.app.ui.activity.SearchOrderActivity;

public class SearchOrderPresenter2 extends BasePresenter2<SearchOrderActivity> {

    public SearchOrderPresenter2(SearchOrderActivity activity) {
        super(activity);
    }
}
