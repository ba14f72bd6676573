/*
 * Binds a BasePresenter2 to AgencyManagerActivity and adds no behavior of its own.
 */
package com.test;

import com.quabelia.app.ui.activity.AgencyManagerActivity;

public class AgencyManagerPresenter extends BasePresenter2<AgencyManagerActivity> {
    public AgencyManagerPresenter(AgencyManagerActivity activity) {
        super(activity);
    }
}
