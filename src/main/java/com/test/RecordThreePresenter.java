/*
 * Ties a presenter to RecordThreeFragment. Its success, failure and finish callbacks have empty
 * bodies, so no network response changes the fragment.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.fragment.RecordThreeFragment;

public class RecordThreePresenter extends BasePresenter3<RecordThreeFragment> {
    public RecordThreePresenter(RecordThreeFragment recordThreeFragment) {
        super(recordThreeFragment);
    }

    /**
     * Every url is ignored here.
     */
    @Override
    public void onSuccess(String url, BaseCallBackBean callBackBean) {

    }

    @Override
    public void onFailure(Throwable error, int code, String url) {

    }

    @Override
    public void onFinish() {

    }
}
