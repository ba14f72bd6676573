package com.test;

import com.quabelia.app.ui.activity.AddTerritoryActivity;

/**
 * Sends AddTerritoryActivity's request; the result goes to its model, AddAgentCallback.
 */
public class AddTerritoryPresenter extends BasePresenter2<AddTerritoryActivity> {

    public AddTerritoryPresenter(AddTerritoryActivity activity) {
        super(activity);
    }
}
