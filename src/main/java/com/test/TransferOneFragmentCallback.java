/*
 * Moves TransferOneFragment to the next step once the asset request returns. On success it shows
 * the server message, then swaps TransferTwoFragment into R.id.container on the back stack. If the
 * fragment or its activity is gone, it stops after the toast. A request error shows the error
 * message.
 */
package com.test;

import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.fragment.TransferOneFragment;
import com.quabelia.app.ui.fragment.TransferTwoFragment;

public class TransferOneFragmentCallback extends BasePresenter3<TransferOneFragment> {

    public TransferOneFragmentCallback(TransferOneFragment fragment) {
        super(fragment);
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        if ("api/v1/asset/asset".equals(url)) {
            Toast.makeText(MyApplication.instance, baseCallBackBean.msg, Toast.LENGTH_LONG).show();
            TransferOneFragment fragment = viewRef.get();
            // The fragment may be detached when the reply arrives; without an activity there is no
            // fragment manager to use.
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            FragmentTransaction ft = fragment.getActivity().getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.replace(R.id.container, new TransferTwoFragment(), "TransferTwoFragment");
            // The back stack entry lets Back return to TransferOneFragment.
            ft.addToBackStack("TransferOneFragment");
            // commitAllowingStateLoss does not throw when the reply arrives after the activity
            // saved its state; the cost is that this change can be lost if the state is restored.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onError(Throwable throwable, int statusCode, String method) {
        if ("api/v1/asset/asset".equals(method)) {
            Toast.makeText(MyApplication.instance, throwable.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFinish() {

    }
}
