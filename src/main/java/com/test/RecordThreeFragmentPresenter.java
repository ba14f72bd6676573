/*
 * Presenter for RecordThreeFragment that adds nothing beyond passing the fragment to
 * BasePresenter2.
 */
package com.test;

import com.quabelia.app.ui.fragment.RecordThreeFragment;

public class RecordThreeFragmentPresenter extends BasePresenter2<RecordThreeFragment> {
    public RecordThreeFragmentPresenter(RecordThreeFragment mRecordThreeFragment) {
        super(mRecordThreeFragment);
    }
}
