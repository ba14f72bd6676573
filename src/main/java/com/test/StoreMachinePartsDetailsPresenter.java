/*
 * Presenter for StoreMachinePartsBusinessDetailsActivity; it only passes that view to
 * BasePresenter2 and adds no logic.
 */
package com.test;

import com.quabelia.app.ui.activity.StoreMachinePartsBusinessDetailsActivity;

/**
 * 商店 机配件 详情 P层
 */
public class StoreMachinePartsDetailsPresenter extends BasePresenter2<StoreMachinePartsBusinessDetailsActivity> {

    public StoreMachinePartsDetailsPresenter(StoreMachinePartsBusinessDetailsActivity view) {
        super(view);
    }
}
