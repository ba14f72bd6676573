package com.test;

import com.quabelia.app.ui.activity.ComplaintDetailsActivity;

/**
 * Binds ComplaintDetailsActivity as the view; adds no members beyond BasePresenter2.
 */
public class ComplaintDetailsBasePresenter extends BasePresenter2<ComplaintDetailsActivity> {
    public ComplaintDetailsBasePresenter(ComplaintDetailsActivity view) {
        super(view);
    }
}
