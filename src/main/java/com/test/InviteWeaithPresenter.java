/*
 * Routes the results of the invitation-code requests made from InviteWeaithActivity. onSuccess
 * closes the loading dialog and dispatches on the request path. The payment, judge, introduce,
 * invitation and info replies share one shape: isget 1 stores the returned code, refreshes any
 * BottomMineFragment and moves to DetectionTrueActivity, while any other value opens a fallback
 * screen; activation does the same toward InviteWeaithTwoActivity. The free-code and link replies
 * set the activity's isCode, freeInvitationCode and chargeUrl, which those handlers read later to
 * build their intent extras. The fields isGet and invitationCode carry each reply's values into
 * saveInvitationCode.
 */
package com.test;

import android.content.Intent;
import android.view.View;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.DetectionActivity;
import com.quabelia.app.ui.activity.DetectionTrueActivity;
import com.quabelia.app.ui.activity.InviteWeaithActivity;
import com.quabelia.app.ui.activity.InviteWeaithTwoActivity;
import com.quabelia.app.ui.activity.MoneyToPayActivity;
import com.quabelia.app.ui.fragment.BottomMineFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteWeaithPresenter extends BasePresenter<InviteWeaithActivity> {

    public InviteWeaithPresenter(InviteWeaithActivity activity) {
        super(activity);
    }

    /**
     * 接口返回的 isget 值
     */
    String isGet;

    /**
     * 邀请码
     */
    String invitationCode;

    public void init() {

    }

    @Override
    public void onSuccess(String action, BaseCallBackBean baseCallBackBean) {
        // The dialog closes for every successful reply, handled or not, before dispatch. Each test
        // below compares against a different path, so at most one branch runs per call.
        activityRef.get().loadingDialog.dismiss();
        if ("api/v1/invitationcode/payment".equals(action)) {
            handlePayment(baseCallBackBean);
        }
        if ("api/v1/invitationcode/judge".equals(action)) {
            handleJudge(baseCallBackBean);
        }
        if ("api/v1/invitationcode/introduce".equals(action)) {
            handleIntroduce(baseCallBackBean);
        }
        if ("api/v1/invitationcode/invitation".equals(action)) {
            handleInvitation(baseCallBackBean);
        }
        if ("api/v1/invitationcode/info".equals(action)) {
            handleInfo(baseCallBackBean);
        }
        if ("api/v1/invitationcode/activationinvitationcode".equals(action)) {
            handleActivation(baseCallBackBean);
        }
        if ("api/v1/invitationcode/freeinvitationcode".equals(action)) {
            // This branch stays on the screen. It sets isCode to "1", and the status handlers then
            // pass the free code and chargeUrl on in their intents instead of "0".
            try {
                // If this decode or parse throws, nothing has changed yet. optString gives "" when
                // code is absent, and that empty string is still shown and cached.
                JSONObject jsonObject = new JSONObject(JsonUtil.decode(baseCallBackBean.data));
                activityRef.get().freeInvitationCode = jsonObject.optString("code");
                activityRef.get().isCode = "1";
                activityRef.get().btn_code2.setVisibility(View.GONE);
                activityRef.get().code_two_tv.setText(activityRef.get().freeInvitationCode);
                activityRef.get().ll_free.setVisibility(View.VISIBLE);
                activityRef.get().free_rl.setVisibility(View.GONE);
                activityRef.get().free_tv_shencheng.setVisibility(View.VISIBLE);
                //存用户数据
                String data = SpUtil.getString(MyApplication.instance, "UserData", "json");
                JSONObject jo = null;
                // Only the cache parse is guarded here. If it fails, jo stays null, that null is
                // passed to saveUserData below, and the fragment refresh still runs.
                try {
                    jo = new JSONObject(data);
                    jo.put("free_invitation_code",activityRef.get().freeInvitationCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UserCacheManager.saveUserData(jo);
                for (int i = 0; i < MyApplication.fragments.size(); i++) {
                    Object o = MyApplication.fragments.get(i);
                    if (o instanceof BottomMineFragment) {
                        ((BottomMineFragment) o).refreshUserInfo();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if ("api/v1/invitationcode/generateurl".equals(action)) {
            // String.valueOf gives "null" for a null payload. The link goes into chargeUrl, which
            // the status handlers send as the free_url extra. btn_code2 is hidden here as well as
            // in the free-code branch.
            activityRef.get().chargeUrl = String.valueOf(baseCallBackBean.data);
            activityRef.get().btn_code2.setVisibility(View.GONE);
            activityRef.get().free_tv_shencheng.setVisibility(View.GONE);
            activityRef.get().free_rl.setVisibility(View.VISIBLE);
            activityRef.get().free_url_tv.setText(activityRef.get().chargeUrl);
        }
    }

    @Override
    public void onError(Throwable throwable, int i, String arg) {
        // The dialog closes for any failed path. The toast shows throwable.getMessage() only for
        // the paths listed below, so failures on other paths show nothing.
        activityRef.get().loadingDialog.dismiss();
        if ("api/v1/invitationcode/payment".equals(arg)) {
            ToastUtil.showToastForDuration(activityRef.get(), throwable.getMessage(), 1000);
        }
        if ("api/v1/invitationcode/judge".equals(arg)) {
            ToastUtil.showToastForDuration(activityRef.get(), throwable.getMessage(), 1000);
        }
        if ("api/v1/invitationcode/introduce".equals(arg)) {
            ToastUtil.showToastForDuration(activityRef.get(), throwable.getMessage(), 1000);
        }
        if ("api/v1/invitationcode/invitation".equals(arg)) {
            ToastUtil.showToastForDuration(activityRef.get(), throwable.getMessage(), 1000);
        }
        if ("api/v1/invitationcode/info".equals(arg)) {
            ToastUtil.showToastForDuration(activityRef.get(), throwable.getMessage(), 1000);
        }
        if ("api/v1/invitationcode/freeinvitationcode".equals(arg)) {
            ToastUtil.showToastForDuration(activityRef.get(), throwable.getMessage(), 1000);
        }
        // facilitate has no branch in onSuccess; only its failure is handled in this presenter.
        if ("api/v1/invitationcode/facilitate".equals(arg)) {
            ToastUtil.showToastForDuration(activityRef.get(), throwable.getMessage(), 1000);
        }
        if ("api/v1/invitationcode/activationinvitationcode".equals(arg)) {
            ToastUtil.showToastForDuration(activityRef.get(), throwable.getMessage(), 1000);
        }
        if ("api/v1/invitationcode/generateurl".equals(arg)) {
            ToastUtil.showToastForDuration(activityRef.get(), throwable.getMessage(), 1000);
        }
    }

    /**
     * 处理 payment 接口的返回
     */
    public void handlePayment(BaseCallBackBean baseCallBackBean) {
        try {
            JSONObject jsonObject = new JSONObject(JsonUtil.decode(baseCallBackBean.data));
            // optInt returns 0 when isget is missing or not numeric, so such replies take the else
            // branch. For example, {"isget":1,"code":"A1"} gives isGet "1" and invitationCode
            // "A1".
            isGet = String.valueOf(jsonObject.optInt("isget"));
            // isget "1" means a code came back. invitationCode must be assigned before
            // saveInvitationCode runs, because that method reads the field rather than taking a
            // parameter.
            if (isGet.equals("1")) {
                //获取邀请码
                invitationCode = jsonObject.optString("code");
                //存用户数据
                saveInvitationCode();
                //刷新信息
                for (int i = 0; i < MyApplication.fragments.size(); i++) {
                    // MyApplication.fragments is scanned in full, and every BottomMineFragment in
                    // it is refreshed once the code has been cached.
                    Object o = MyApplication.fragments.get(i);
                    if (o instanceof BottomMineFragment) {
                        ((BottomMineFragment) o).refreshUserInfo();
                    }
                }
                Intent intent = new Intent(activityRef.get(), DetectionTrueActivity.class);
                intent.putExtra("code", invitationCode);
                // isCode "1", set by the free-code reply, sends iscode "1" with the free code and
                // chargeUrl. Any other value, including one never set by that reply, sends iscode
                // "2" and "0" for both extras.
                if (activityRef.get().isCode.equals("1")) {
                    intent.putExtra("iscode", "1");
                    intent.putExtra("free_invitation_code", activityRef.get().freeInvitationCode);
                    // Both branches put the same text: "0" when chargeUrl is "0", otherwise
                    // chargeUrl itself. "0" is the same marker the else branch uses for no value.
                    if (activityRef.get().chargeUrl.equals("0")) {
                        intent.putExtra("free_url", "0");
                    } else {
                        intent.putExtra("free_url", activityRef.get().chargeUrl);
                    }
                } else {
                    intent.putExtra("iscode", "2");
                    intent.putExtra("free_invitation_code", "0");
                    intent.putExtra("free_url", "0");
                }
                activityRef.get().startActivity(intent);
                // finish() after startActivity removes this screen from the back stack, so going
                // back from DetectionTrueActivity does not return here.
                activityRef.get().finish();
            } else {
            //否则跳转到交钱界面
                Intent intent = new Intent(activityRef.get(), MoneyToPayActivity.class);
                // No code yet: the pay screen opens for a result with request code 1, and this
                // activity stays open to receive that result.
                activityRef.get().startActivityForResult(intent,1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理 judge 接口的返回
     */
    public void handleJudge(BaseCallBackBean baseCallBackBean) {
        try {
            JSONObject jsonObject = new JSONObject(JsonUtil.decode(baseCallBackBean.data));
            // Same isget test and success path as handlePayment; only the fallback screen differs.
            isGet = String.valueOf(jsonObject.optInt("isget"));
            if (isGet.equals("1")) {
                //获取邀请码
                invitationCode = jsonObject.optString("code");
                //存用户数据
                saveInvitationCode();
                //刷新信息
                for (int i = 0; i < MyApplication.fragments.size(); i++) {
                    Object o = MyApplication.fragments.get(i);
                    if (o instanceof BottomMineFragment) {
                        ((BottomMineFragment) o).refreshUserInfo();
                    }
                }
                Intent intent = new Intent(activityRef.get(), DetectionTrueActivity.class);
                intent.putExtra("code", invitationCode);
                if (activityRef.get().isCode.equals("1")) {
                    intent.putExtra("iscode", "1");
                    intent.putExtra("free_invitation_code", activityRef.get().freeInvitationCode);
                    if (activityRef.get().chargeUrl.equals("0")) {
                        intent.putExtra("free_url", "0");
                    } else {
                        intent.putExtra("free_url", activityRef.get().chargeUrl);
                    }
                } else {
                    intent.putExtra("iscode", "2");
                    intent.putExtra("free_invitation_code", "0");
                    intent.putExtra("free_url", "0");
                }
                activityRef.get().startActivity(intent);
                activityRef.get().finish();
            } else {
                //否则跳转到检测界面
                Intent intent = new Intent(activityRef.get(), DetectionActivity.class);
                // Without a code, DetectionActivity opens with key "2". The other fallbacks send
                // "3" for introduce, "4" for invitation, "5" for info and "6" for activation.
                // Unlike the payment path, this activity is not finished.
                intent.putExtra("key", "2");
                activityRef.get().startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理 introduce 接口的返回
     */
    public void handleIntroduce(BaseCallBackBean baseCallBackBean) {
        try {
            JSONObject jsonObject = new JSONObject(JsonUtil.decode(baseCallBackBean.data));
            // Parsed the same way as in handlePayment: a missing or non-numeric isget reads as "0"
            // and leads to the fallback.
            isGet = String.valueOf(jsonObject.optInt("isget"));
            if (isGet.equals("1")) {
                //获取邀请码
                invitationCode = jsonObject.optString("code");
                //存用户数据
                saveInvitationCode();
                //刷新信息
                for (int i = 0; i < MyApplication.fragments.size(); i++) {
                    Object o = MyApplication.fragments.get(i);
                    if (o instanceof BottomMineFragment) {
                        ((BottomMineFragment) o).refreshUserInfo();
                    }
                }
                Intent intent = new Intent(activityRef.get(), DetectionTrueActivity.class);
                intent.putExtra("code", invitationCode);
                if (activityRef.get().isCode.equals("1")) {
                    intent.putExtra("iscode", "1");
                    intent.putExtra("free_invitation_code", activityRef.get().freeInvitationCode);
                    if (activityRef.get().chargeUrl.equals("0")) {
                        intent.putExtra("free_url", "0");
                    } else {
                        intent.putExtra("free_url", activityRef.get().chargeUrl);
                    }
                } else {
                    intent.putExtra("iscode", "2");
                    intent.putExtra("free_invitation_code", "0");
                    intent.putExtra("free_url", "0");
                }
                activityRef.get().startActivity(intent);
                activityRef.get().finish();
            } else {
                //否则跳转到检测界面
                Intent intent = new Intent(activityRef.get(), DetectionActivity.class);
                // key "3" marks the introduce path for DetectionActivity.
                intent.putExtra("key", "3");
                activityRef.get().startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理 invitation 接口的返回
     */
    public void handleInvitation(BaseCallBackBean baseCallBackBean) {
        try {
            JSONObject jsonObject = new JSONObject(JsonUtil.decode(baseCallBackBean.data));
            isGet = String.valueOf(jsonObject.optInt("isget"));
            if (isGet.equals("1")) {
                //获取邀请码
                invitationCode = jsonObject.optString("code");
                //存用户数据
                saveInvitationCode();
                //刷新信息
                for (int i = 0; i < MyApplication.fragments.size(); i++) {
                    Object o = MyApplication.fragments.get(i);
                    if (o instanceof BottomMineFragment) {
                        ((BottomMineFragment) o).refreshUserInfo();
                    }
                }
                Intent intent = new Intent(activityRef.get(), DetectionTrueActivity.class);
                intent.putExtra("code", invitationCode);
                // A later putExtra with the same key replaces this value, so iscode always ends as
                // "1" or "2", never the raw isCode.
                intent.putExtra("iscode", activityRef.get().isCode);
                if (activityRef.get().isCode.equals("1")) {
                    intent.putExtra("iscode", "1");
                    intent.putExtra("free_invitation_code", activityRef.get().freeInvitationCode);
                    if (activityRef.get().chargeUrl.equals("0")) {
                        intent.putExtra("free_url", "0");
                    } else {
                        intent.putExtra("free_url", activityRef.get().chargeUrl);
                    }
                } else {
                    intent.putExtra("iscode", "2");
                    intent.putExtra("free_invitation_code", "0");
                    intent.putExtra("free_url", "0");
                }
                activityRef.get().startActivity(intent);
                activityRef.get().finish();
            } else {
                //否则跳转到检测界面
                Intent intent = new Intent(activityRef.get(), DetectionActivity.class);
                // key "4" marks the invitation path for DetectionActivity.
                intent.putExtra("key", "4");
                activityRef.get().startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理 info 接口的返回
     */
    public void handleInfo(BaseCallBackBean baseCallBackBean) {
        try {
            JSONObject jsonObject = new JSONObject(JsonUtil.decode(baseCallBackBean.data));
            isGet = String.valueOf(jsonObject.optInt("isget"));
            // Same success path as the other status handlers: cache the code, refresh, then open
            // DetectionTrueActivity and finish.
            if (isGet.equals("1")) {
                //获取邀请码
                invitationCode = jsonObject.optString("code");
                //存用户数据
                saveInvitationCode();
                //刷新信息
                for (int i = 0; i < MyApplication.fragments.size(); i++) {
                    Object o = MyApplication.fragments.get(i);
                    if (o instanceof BottomMineFragment) {
                        ((BottomMineFragment) o).refreshUserInfo();
                    }
                }
                Intent intent = new Intent(activityRef.get(), DetectionTrueActivity.class);
                intent.putExtra("code", invitationCode);
                if (activityRef.get().isCode.equals("1")) {
                    intent.putExtra("iscode", "1");
                    intent.putExtra("free_invitation_code", activityRef.get().freeInvitationCode);
                    if (activityRef.get().chargeUrl.equals("0")) {
                        intent.putExtra("free_url", "0");
                    } else {
                        intent.putExtra("free_url", activityRef.get().chargeUrl);
                    }
                } else {
                    intent.putExtra("iscode", "2");
                    intent.putExtra("free_invitation_code", "0");
                    intent.putExtra("free_url", "0");
                }
                activityRef.get().startActivity(intent);
                activityRef.get().finish();
            } else {
                //否则跳转到检测界面
                Intent intent = new Intent(activityRef.get(), DetectionActivity.class);
                // key "5" marks the info path for DetectionActivity.
                intent.putExtra("key", "5");
                activityRef.get().startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理 activationinvitationcode 接口的返回
     */
    public void handleActivation(BaseCallBackBean baseCallBackBean) {
        try {
            JSONObject jsonObject = new JSONObject(JsonUtil.decode(baseCallBackBean.data));
            isGet = String.valueOf(jsonObject.optInt("isget"));
            if (isGet.equals("1")) {
                // On isget "1" the code is carried to InviteWeaithTwoActivity instead of
                // DetectionTrueActivity. Saving and refreshing happen after the extras are chosen.
                invitationCode = jsonObject.optString("code");
                Intent intent1 = new Intent(activityRef.get(), InviteWeaithTwoActivity.class);
                // With a free code present, invitation_code and free_invitation_code are written
                // in one cache update. Otherwise saveInvitationCode stores only invitation_code.
                if (activityRef.get().isCode.equals("1")) {
                    intent1.putExtra("iscode", "1");
                    intent1.putExtra("free_invitation_code",activityRef.get().freeInvitationCode);
                    if (activityRef.get().chargeUrl.equals("0")) {
                        intent1.putExtra("free_url", "0");
                    } else {
                        intent1.putExtra("free_url", activityRef.get().chargeUrl);
                    }
                    String data = SpUtil.getString(MyApplication.instance, "UserData", "json");
                    JSONObject jo = null;
                    // A failed parse of the cached string leaves jo null, and that null is passed
                    // to saveUserData.
                    try {
                        jo = new JSONObject(data);
                        jo.put("invitation_code",invitationCode);
                        jo.put("free_invitation_code",activityRef.get().freeInvitationCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UserCacheManager.saveUserData(jo);
                } else {
                    saveInvitationCode();
                    intent1.putExtra("iscode", "2");
                    intent1.putExtra("free_invitation_code", "0");
                    intent1.putExtra("free_url", "0");
                }
                //刷新信息
                for (int i = 0; i < MyApplication.fragments.size(); i++) {
                    Object o = MyApplication.fragments.get(i);
                    if (o instanceof BottomMineFragment) {
                        ((BottomMineFragment) o).refreshUserInfo();
                    }
                }
                // This replaces the iscode set in either branch above with the activity's own
                // isCode. InviteWeaithTwoActivity therefore receives that value, not the "2" put
                // in the else branch.
                intent1.putExtra("iscode", activityRef.get().isCode);
                intent1.putExtra("invitation_code", invitationCode);
                // charge_url is "0" in every case, while free_url carries chargeUrl only when
                // isCode is "1" and chargeUrl is not "0".
                intent1.putExtra("charge_url", "0");
                activityRef.get().startActivity(intent1);
                activityRef.get().finish();
            } else {
                //否则跳转到检测界面
                Intent intent = new Intent(activityRef.get(), DetectionActivity.class);
                // key "6" marks the activation path for DetectionActivity.
                intent.putExtra("key", "6");
                activityRef.get().startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 存邀请码
     */
    public void saveInvitationCode() {
        // Reads the cached user JSON, sets invitation_code from the invitationCode field and
        // writes the object back through UserCacheManager. Callers assign invitationCode first.
        String data = SpUtil.getString(MyApplication.instance, "UserData", "json");
        JSONObject jo = null;
        // If the cached string does not parse, the exception is printed, jo stays null, and
        // saveUserData receives null.
        try {
            jo = new JSONObject(data);
            jo.put("invitation_code",invitationCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserCacheManager.saveUserData(jo);
    }
}
