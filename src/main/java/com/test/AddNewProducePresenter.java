package com.test;

import com.quabelia.app.ui.activity.AddNewProduceActivity;

/**
 * Binds AddNewProduceActivity as the view; adds no members beyond BasePresenter2.
 */
public class AddNewProducePresenter extends BasePresenter2<AddNewProduceActivity> {
    public AddNewProducePresenter(AddNewProduceActivity activity) {
        super(activity);
    }
}
