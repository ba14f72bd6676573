/*
 * Presenter for StoreMachinePartsBusinessFragment; it only passes that view to BasePresenter2 and
 * adds no logic.
 */
package com.test;

import com.quabelia.app.ui.fragment.StoreMachinePartsBusinessFragment;

/**
 * 商店机配件P层
 */
public class StoreMachinePartsBusinessPresenter extends BasePresenter2<StoreMachinePartsBusinessFragment> {

    public StoreMachinePartsBusinessPresenter(StoreMachinePartsBusinessFragment view) {
        super(view);
    }
}
