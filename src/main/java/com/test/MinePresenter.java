package com.test;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.bean.UserInsteadBean;
import com.quabelia.app.ui.activity.InviteWeaithOneActivity;
import com.quabelia.app.ui.fragment.BottomMineFragment;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the mine tab. It handles agent areas, the agent role, upgrade and auth records,
 * income, follow and browse totals, shop info, and the invitation code.
 */
public class MinePresenter extends BasePresenter3<BottomMineFragment> implements View
        .OnClickListener{

    /**
     * These fields hold the last parsed records for the fragment to read.
     */
    public int shopState = 0;
     public int userId;
     public int userType;
     public int userState;
     public String username;
     public int postNature;
     public int merchantLevel;
     public int userIdFromInfo;
     public int userTypeFromInfo;
     public int userStateFromInfo;
    public String usernameFromInfo;
    public  int responseCode;
    //代理区域;
    public String [] agentAreas;
    private String freeInvitationCode;
    private String freeUrl;

    public MinePresenter(BottomMineFragment bottomMineFragment) {
        super(bottomMineFragment);
    }

    @Override
    public void onStart(){}

    @Override
    public void onSuccess(String apiName, BaseCallBackBean baseCallBackBean) {


        //获取代理区域信息
        if ("api/v1/userconfig/agent_area".equals(apiName)) {

            try {
                JSONArray jsonArray = new JSONArray(JsonUtil.decode(baseCallBackBean.data));
                // The array is sized to the response, and each entry joins province, city and area
                // names, in that order, with joinWithDash.
                agentAreas = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    agentAreas[i] = StringJoinUtils.joinWithDash(jsonObject.optString("province_name"),
                            jsonObject.optString("city_name"),
                            jsonObject.optString("area_name"));
                }
            }catch (JSONException e){
                e.printStackTrace();
            }

        } else if ("api/v1/applicationagency/applystate".equals(apiName) && baseCallBackBean.cscode == 1) {
            //加入用户角色;
            UserInsteadBean userInsteadBean = JsonUtil.decode(baseCallBackBean.data.toString
                    (), UserInsteadBean.class);
            // Stops unless the returned role is "代理商".
            if(userInsteadBean == null || !userInsteadBean.role_name.equals("代理商")){
                return;
            }
            // If the cached user already has that role, nothing changes, so the role is never
            // added twice.
            List<UserInsteadBean> roles = UserCacheManager.getUserData().roleinfo;
            for(int i = 0;i < roles.size();i++){
                if(roles.get(i).role_name.equals("代理商")){
                    return;
                }
            }
            // Reached only for a role not yet cached: it sets agentRole to 2, refreshes the user
            // info, then caches the role.
            MyApplication.agentRole = 2;
            viewRef.get().refreshUserInfo();
            UserCacheManager.addAgentRole(userInsteadBean);
        }
        //加载当前用户升级最后一次提交结果
        if ("api/v1/upgrade/last_record".equals(apiName)) {
            handleUserInfo(baseCallBackBean);
            viewRef.get().loadingDialog.dismiss();
        } else if ("api/v1/auth/last_record".equals(apiName)) {

            handleUserState(baseCallBackBean);
            viewRef.get().loadingDialog.dismiss();
        } else if ("api/v1/OrderInfo/myincome".equals(apiName)) {
            showIncomeStats(baseCallBackBean);
        } else if ("api/v1/AppFollow/followtotal".equals(apiName)) {
            showFollowCount(baseCallBackBean);
        } else if ("api/v1/Browse/browsetotal".equals(apiName)) {
            showBrowseCount(baseCallBackBean);
        } else if ("api/v1/appshops/myshops".equals(apiName)) {
            // responseCode keeps the last myshops cscode for the fragment, even when it is not 0.
            responseCode = baseCallBackBean.cscode;
            //保存店铺类型到本地;
            if (baseCallBackBean.cscode == 0 && UserCacheManager.getUserData().type == 4) {
                try {
                    JSONObject jsonObject1 = new JSONObject(JsonUtil.decode(baseCallBackBean.data));
                    JSONObject jsonObject = jsonObject1.optJSONObject("shop_info");
                    String shop_type = String.valueOf(jsonObject.optInt("type"));
                             // The stored user JSON is read, given the new key and saved whole, so
                             // the other cached fields are kept.
                             String user_json = SpUtil.getString(MyApplication.instance, "UserData",
                                     "json");
                                     JSONObject userData = new JSONObject(user_json);
                                     userData.put("shop_type", shop_type);
                                     UserCacheManager.saveUserData(userData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            viewRef.get().openStore();
            viewRef.get().loadingDialog.dismiss();
        } else if ("api/v1/invitationcode/selectcode".equals(apiName)) {
            viewRef.get().loadingDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(JsonUtil.decode(baseCallBackBean.data));
                freeInvitationCode = jsonObject.optString("free_invitation_code");
                freeUrl = jsonObject.optString("free_url");
                // Three cases: no code; a code without a URL; both present. A missing value is
                // sent as "0", and the "_is" flags ("0" or "1") tell the next screen which values
                // exist. For example, a code with an empty URL sends free_code_is "1", free_url_is
                // "0" and free_url "0".
                if (null == freeInvitationCode || freeInvitationCode.equals("")){
                    Intent intent = new Intent(viewRef.get().getActivity(), InviteWeaithOneActivity.class);
                    intent.putExtra("free_code_is","0");//判断free_invitation_code是否为空
                    intent.putExtra("free_url_is","0");//判断free_url是否为空
                    intent.putExtra("free_invitation_code","0");//存储免费码
                    intent.putExtra("free_url","0");//存储免费url
                    viewRef.get().startActivity(intent);
                }else if (null == freeUrl || freeUrl.equals("")){
                    Intent intent = new Intent(viewRef.get().getActivity(), InviteWeaithOneActivity.class);
                    intent.putExtra("free_code_is","1");//判断free_invitation_code是否为空
                    intent.putExtra("free_url_is","0");//判断free_url是否为空
                    intent.putExtra("free_invitation_code",freeInvitationCode);//存储免费码
                    intent.putExtra("free_url","0");//存储免费url
                    viewRef.get().startActivity(intent);
                }else {
                    Intent intent = new Intent(viewRef.get().getActivity(), InviteWeaithOneActivity.class);
                    intent.putExtra("free_code_is","1");//判断free_invitation_code是否为空
                    intent.putExtra("free_url_is","1");//判断free_url是否为空
                    intent.putExtra("free_invitation_code",freeInvitationCode);//存储免费码
                    intent.putExtra("free_url",freeUrl);//存储免费url
                    viewRef.get().startActivity(intent);
                }
                // A non-empty code is also written into the cached user JSON, after the next
                // screen has been started.
                if (null != freeInvitationCode && !freeInvitationCode.equals("")) {
                    String user_json = SpUtil.getString(MyApplication.instance, "UserData",
                            "json");
                    JSONObject userData = new JSONObject(user_json);
                    userData.put("free_invitation_code", freeInvitationCode);
                    UserCacheManager.saveUserData(userData);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String apiName) {
        // Record, shop and invitation-code failures dismiss the dialog. Failures of the three
        // totals stay silent.
        if ("api/v1/upgrade/last_record".equals(apiName) || "api/v1/auth/last_record".equals
                (apiName)) {
            viewRef.get().loadingDialog.dismiss();
            TipDialogUtils.showNoCancelTip(viewRef.get().getActivity(), t.getMessage());
        } else if ("api/v1/OrderInfo/myincome".equals(apiName) || "api/v1/AppFollow/followtotal".equals
                (apiName) || "api/v1/Browse/browsetotal".equals(apiName)) {
        } else if ("api/v1/appshops/myshops".equals(apiName)) {
            viewRef.get().loadingDialog.dismiss();
            ToastUtil.showToastForDuration(viewRef.get().getActivity(), t.getMessage(), 1000);
        } else if ("api/v1/invitationcode/selectcode".equals(apiName)) {
            viewRef.get().loadingDialog.dismiss();
            ToastUtil.showToastForDuration(viewRef.get().getActivity(), t.getMessage(), 1000);
        }else if ("api/v1/applicationagency/applystate".equals(apiName)) {
        }

        // A failed agent-area load only shows a toast.
        if ("api/v1/userconfig/agent_area".equals(apiName)) {
            ToastUtil.showToastForDuration(viewRef.get().getActivity(), t.getMessage(), 1000);
        }
    }
    /**
     * Empty data means there is no auth record yet, so the auth state is shown without parsing.
     */
    public void handleUserState(BaseCallBackBean baseCallBackBean) {
        if ("".equals(baseCallBackBean.data)) {
            viewRef.get().showAuthState();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(JsonUtil.decode(baseCallBackBean.data));
                Log.i("jsonObject","auth last record loaded");
                username = jsonObject.optString("username");
                userTypeFromInfo = jsonObject.optInt("type");
                userStateFromInfo = jsonObject.optInt("state");
                userIdFromInfo = jsonObject.optInt("id");
                viewRef.get().handleAuth();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 加载收入统计
     */
    public void showIncomeStats(BaseCallBackBean baseCallBackBean) {
        // Null data shows a zero order count and 0.00 for both amounts.
        if (baseCallBackBean.data == null) {
            viewRef.get().allOrdersText.setText("0");
            viewRef.get().successOrdersText.setText("0.00");
            viewRef.get().otherOrdersText.setText("0.00");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(JsonUtil.decode(baseCallBackBean.data));
                // getInt and getString throw on a missing key. Texts set before the throw keep
                // their new values.
                String num = String.valueOf(jsonObject.getInt("num"));
                viewRef.get().allOrdersText.setText(num);
                viewRef.get().successOrdersText.setText(jsonObject.getString("summoney"));
                viewRef.get().otherOrdersText.setText(jsonObject.getString("dividemoney"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 我的关注
     */
    public void showFollowCount(BaseCallBackBean baseCallBackBean) {
        // The text is reset to "0" first, so it reads 0 when parsing fails. Data "[]" also means
        // no follows.
        viewRef.get().followTotalText.setText("0");

        if (baseCallBackBean.data == null || baseCallBackBean.data.equals("[]")){
            viewRef.get().followTotalText.setText("0");
        }else {
            try {
                JSONObject jsonObject = new JSONObject(JsonUtil.decode(baseCallBackBean.data));
                int count = jsonObject.getInt("count");
                viewRef.get().followTotalText.setText(String.valueOf(count));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * 我的浏览
     */
    public void showBrowseCount(BaseCallBackBean baseCallBackBean) {
        if (baseCallBackBean.data == null) {
            viewRef.get().browseTotalText.setText("0");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(JsonUtil.decode(baseCallBackBean.data));
                int count = jsonObject.getInt("count");
                // Exactly 99 shows as "99+"; every other count is shown as it is.
                if (count == 99) {
                    viewRef.get().browseTotalText.setText(String.valueOf(count)+ "+");
                } else {
                    viewRef.get().browseTotalText.setText(String.valueOf(count));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 加载当前用户升级最后一次提交结果
     */
    public void handleUserInfo(BaseCallBackBean baseCallBackBean) {
        // Empty data means no upgrade record yet. The upgrade state is shown and no fields change.
        if (baseCallBackBean.data == null || baseCallBackBean.data.equals("")) {//判断data是不是空
            Log.i("beandata", "第一次进入---------");
            viewRef.get().showUpgradeState();
        } else {
            Log.i("------", "不是第一次进入");
            try {
                JSONObject jsonObject = new JSONObject(JsonUtil.decode(baseCallBackBean.data));
                Log.i("BaseCallBackBean-------", "upgrade last record loaded");
                usernameFromInfo = jsonObject.optString("username");
                userType = jsonObject.optInt("type");
                userState = jsonObject.optInt("state");
                postNature = jsonObject.optInt("post_nature");
                merchantLevel = jsonObject.optInt("merchant_level");
                userId = jsonObject.optInt("id");
                userType = jsonObject.optInt("type");
                userState = jsonObject.optInt("state");
                postNature = jsonObject.optInt("post_nature");
                merchantLevel = jsonObject.optInt("merchant_level");
                userId = jsonObject.optInt("id");
                // handleUpgrade runs only after all the fields have been set.
                viewRef.get().handleUpgrade();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clicks are not handled here.
     */
    @Override
    public void onClick(View v) {

    }
}
