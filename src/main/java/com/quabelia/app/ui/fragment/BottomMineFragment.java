/*
 * Runs the account tab. initView binds the header, order, earnings and settings views, then calls
 * refreshUserInfo, which fills the name, phone and avatar from UserCacheManager and rebuilds the
 * SelectorView grid of tool tiles. initData sends clicks on those views to onClick. Most clicks
 * open an activity; a few send requests through the MineFragmentRef presenter behind the shared
 * loading dialog. The upgrade, auth and store methods choose the next screen or a tip dialog from
 * the cached user fields together with state held by the MinePresenter model. When an upgrade or
 * authentication turns out finished, they update the in-memory user and the saved user JSON, then
 * redraw the header.
 */
package com.quabelia.app.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.ui.activity.AboutUsActivity;
import com.quabelia.app.ui.activity.AuthContractActivity;
import com.quabelia.app.ui.activity.AuthDetail;
import com.quabelia.app.ui.activity.AuthEndActivity;
import com.quabelia.app.ui.activity.AuthPartnerActivity;
import com.quabelia.app.ui.activity.AuthPaymentActivity;
import com.quabelia.app.ui.activity.AuthShopActivity;
import com.quabelia.app.ui.activity.BingdingActivity;
import com.quabelia.app.ui.activity.BusinessReview;
import com.quabelia.app.ui.activity.CheckAllOrdersActivity;
import com.quabelia.app.ui.activity.CompanyAccountActivity;
import com.quabelia.app.ui.activity.EarningActivity;
import com.quabelia.app.ui.activity.GoodsOrderActivity;
import com.quabelia.app.ui.activity.InputMyCarsActivity;
import com.quabelia.app.ui.activity.MakeDealActivity;
import com.quabelia.app.ui.activity.MembersPackageActivity;
import com.quabelia.app.ui.activity.MyBrowseActivity;
import com.quabelia.app.ui.activity.MyConcernActivity;
import com.quabelia.app.ui.activity.MyOnlyStoreActivity;
import com.quabelia.app.ui.activity.MyRecommendationActivity;
import com.quabelia.app.ui.activity.MyStoresActivity;
import com.quabelia.app.ui.activity.RecordActivity;
import com.quabelia.app.ui.activity.RenewActivity;
import com.quabelia.app.ui.activity.ServiceChargeActivity;
import com.quabelia.app.ui.activity.SettingActivity;
import com.quabelia.app.ui.activity.StrategyActivity;
import com.quabelia.app.ui.activity.SuggestionsActivity;
import com.quabelia.app.ui.activity.TestingOrganizationActivity;
import com.quabelia.app.ui.activity.UpgradeActivity;
import com.quabelia.app.ui.activity.UpgradeAudit;
import com.quabelia.app.ui.activity.UpgradeContrac;
import com.quabelia.app.ui.activity.UpgradeEnd;
import com.quabelia.app.ui.activity.UpgradeMerchantActivity;
import com.quabelia.app.ui.activity.UpgradePartnerActivity;
import com.quabelia.app.ui.activity.UpgradePayment;
import com.quabelia.app.utils.SelectorView;
import com.quabelia.app.utils.sunUi.circularImage.CircularImage;
import com.test.ClickGuard;
import com.test.ConfirmDialog;
import com.test.LoadingDialog;
import com.test.MineFragmentRef;
import com.test.MinePresenter;
import com.test.SpUtil;
import com.test.ToastUtil;
import com.test.UserCacheManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener: every view registered in initData and every tile built in
 * refreshUserInfo reports to onClick, which dispatches on the view id. The class casts the
 * inherited presenter field to MineFragmentRef and the model field to MinePresenter, matching what
 * createPresenter and createModel return.
 */
public class BottomMineFragment extends BaseFragment implements View.OnClickListener {
    @Override
    public Object createPresenter() {
        // Delegates to the protected makePresenter, so a subclass may override it, but the result
        // must still be a MineFragmentRef because this class casts the presenter to that type
        // before every request.
        return makePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_bottom_mine;
    }


    protected MineFragmentRef makePresenter() {
        return new MineFragmentRef(this);
    }

    @Override
    public Object createModel() {
        // Delegates to the protected newModel. handleUpgrade, handleAuth, openStore and the region
        // dialog read fields such as userState, userId, agentAreas and shopState by casting model
        // to MinePresenter, so any override must still return one.
        return newModel();
    }

    protected MinePresenter newModel() {
        return new MinePresenter(this);
    }


    private TextView regionButton;
    private TextView strategyText;
    /**
     * Bound in initView. refreshUserInfo looks nameText up again by the same id on the same root,
     * so it resolves to the same view.
     */
    public TextView phoneText, nameText, settingsText, concernText, followTotalText, collectText,browseText,
            browseTotalText,
            checkAllOrdersText, goodsOrderText, earningsText, allOrdersText, successOrdersText,
            otherOrdersText, applyUpgradeText;
    /**
     * orderLayout and incomeLayout are assigned only in refreshUserInfo, not in initView;
     * earningsLayout is bound in initView.
     */
    public LinearLayout orderLayout, incomeLayout, earningsLayout;
    public RelativeLayout placedOrderLayout, shippedLayout, completedGoodsLayout, canceledGoodsLayout,
            settingsLayout, suggestionsLayout, aboutUsLayout,companyAccountLayout, reviewLayout,
            completedLayout,canceledLayout,notLookCarsLayout, reachAgreementLayout,rechargeLayout;

    /**
     * Created once in initView and shown by the invite, upgrade-record and auth-record tiles. This
     * class never dismisses it.
     */
    public LoadingDialog loadingDialog;
    /**
     * Holds the tool tiles. refreshUserInfo clears and refills it on every call, so it must be
     * bound before the first refresh.
     */
    public SelectorView selectorView;
    /**
     * Written only by onActivityResult from the settings result; it is never read back in this
     * class.
     */
    public String headPhotoUrl;
    /**
     * Request code for the upgrade screens. onActivityResult acts only on code 5, so results that
     * come back with this code are handled only by the superclass call.
     */
    private static final int RESULT_REQUEST_CODE = 2;
    public CircularImage photoView;
    /**
     * Kept in a field so the positive-button listener can reach the dialog; create() assigns it
     * before show(), so the field is set by the time the button can be tapped. Each tap on the
     * region button replaces it with a new dialog.
     */
    AlertDialog regionDialog;
    @Override
    public void initView() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage("加载中...");
        View view_title = rootView.findViewById(R.id.rl_title);
        fixTitlePadding(view_title);
        regionButton = (TextView) rootView.findViewById(R.id.btn_quyu);
        phoneText = (TextView) rootView.findViewById(R.id.tv_my_tel);
        nameText = (TextView) rootView.findViewById(R.id.my_name);
        photoView = (CircularImage) rootView.findViewById(R.id.my_photo);
        settingsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_settings);
        settingsText = (TextView) rootView.findViewById(R.id.settings);
        concernText = (TextView) rootView.findViewById(R.id.tv_my_concern);
        followTotalText = (TextView) rootView.findViewById(R.id.followtotal);
        collectText = (TextView) rootView.findViewById(R.id.my_collect);
        browseText = (TextView) rootView.findViewById(R.id.my_browse);
        browseTotalText = (TextView) rootView.findViewById(R.id.browsetotal);
        strategyText = (TextView) rootView.findViewById(R.id.tv_strategy);
        checkAllOrdersText = (TextView) rootView.findViewById(R.id.tv_check_all_orders);
        reviewLayout=(RelativeLayout)rootView.findViewById(R.id.rl_review);
        completedLayout=(RelativeLayout)rootView.findViewById(R.id.rl_completed);
        canceledLayout=(RelativeLayout)rootView.findViewById(R.id.rl_canceled);
        notLookCarsLayout=(RelativeLayout)rootView.findViewById(R.id.rl_notlookcars);
        reachAgreementLayout=(RelativeLayout)rootView.findViewById(R.id.rl_reach_agreement);
        rechargeLayout=(RelativeLayout)rootView.findViewById(R.id.rl_recharge);

        goodsOrderText = (TextView) rootView.findViewById(R.id.tv_goods_order);
        placedOrderLayout = (RelativeLayout) rootView.findViewById(R.id.placed_an_order);
        shippedLayout = (RelativeLayout) rootView.findViewById(R.id.rl_shipped);
        completedGoodsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_completed2);
        canceledGoodsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_cancel2);

        earningsText = (TextView) rootView.findViewById(R.id.tv_earnings_details);
        earningsLayout = (LinearLayout) rootView.findViewById(R.id.ll_earnings_details);
        allOrdersText = (TextView) rootView.findViewById(R.id.tv_all_orders);
        successOrdersText = (TextView) rootView.findViewById(R.id.tv_success_orders);
        otherOrdersText = (TextView) rootView.findViewById(R.id.tv_orther_orders);

        suggestionsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_suggestions);
        aboutUsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_about_us);
        applyUpgradeText=(TextView)rootView.findViewById(R.id.apply_for_upgrade);
        companyAccountLayout=(RelativeLayout)rootView.findViewById(R.id.rl_company_account);

        // A second title container goes through the same inherited fixTitlePadding as rl_title
        // above.
        View view = rootView.findViewById(R.id.rl_bottom_maine_title);
        fixTitlePadding(view);
        selectorView = (SelectorView) rootView.findViewById(R.id.sc_tools);
        //初始化用户信息
        refreshUserInfo();

    }

    /**
     * Re-reads the cached user on every call. handleUpgrade, handleAuth and showAuthState call it
     * after changing UserCacheManager data so the header and tiles match the new values.
     */
    public void refreshUserInfo(){
        phoneText.setText(UserCacheManager.getUserData().phone);
        // These two layouts stay null until this method first runs.
        orderLayout = (LinearLayout) rootView.findViewById(R.id.ll_shouyi);
        incomeLayout = (LinearLayout) rootView.findViewById(R.id.ll_dingdan);
        nameText = (TextView) rootView.findViewById(R.id.my_name);
        photoView = (CircularImage) rootView.findViewById(R.id.my_photo);
        // Glide is given the fragment, so the image request is tied to the fragment's lifecycle.
        Glide.with(this).load(UserCacheManager.getUserData().photo).into(photoView);

        // A null or empty username shows 未设置. Any other value is shown as is, so a username of
        // three spaces displays as blank space rather than the placeholder.
        if (UserCacheManager.getUserData().username != null && !UserCacheManager.getUserData().username.equals("")) {
            nameText.setText(UserCacheManager.getUserData().username);
        } else {
            nameText.setText("未设置");
        }


        // Without this clear, each refresh would append a full second set of tiles after the
        // first.
        selectorView.removeAllViews();

        // Every tile inflates the same shopping_order_item layout with the application context and
        // fills its im_imgs icon and tv_text label. setId gives each tile the id that onClick
        // switches on, so a new tile needs a distinct id and a matching case there.
        View shengjishenqing = View.inflate(MyApplication.instance, R.layout.shopping_order_item, null);
        ImageView shengjishenqing_im = (ImageView) shengjishenqing.findViewById(R.id.im_imgs);
        shengjishenqing_im.setImageResource(R.mipmap.shengjishenqing);
        TextView shengjishenqing_tv = (TextView) shengjishenqing.findViewById(R.id.tv_text);
        shengjishenqing_tv.setText("升级申请");
        // onClick treats rl_input_my_cars_1 as the upgrade-record request. It is a different
        // action from rl_input_my_cars, which opens InputMyCarsActivity.
        shengjishenqing.setId(R.id.rl_input_my_cars_1);
        shengjishenqing.setOnClickListener(this);

        View bindingCard = View.inflate(MyApplication.instance, R.layout.shopping_order_item, null);//绑定财富卡
        ImageView bindingCard_im = (ImageView) bindingCard.findViewById(R.id.im_imgs);
        bindingCard_im.setImageResource(R.mipmap.caifubangding);
        TextView bindingCard_tv = (TextView) bindingCard.findViewById(R.id.tv_text);
        bindingCard_tv.setText("财富绑定");
        bindingCard.setId(R.id.money_binding);
        bindingCard.setOnClickListener(this);

        View invite = View.inflate(MyApplication.instance, R.layout.shopping_order_item, null);
        ImageView invite_im = (ImageView) invite.findViewById(R.id.im_imgs);
        invite_im.setImageResource(R.mipmap.caifuyaoqing);
        TextView invite_tv = (TextView) invite.findViewById(R.id.tv_text);
        invite_tv.setText("邀请码");
        invite.setId(R.id.money_invite);
        invite.setOnClickListener(this);

        View inputMyCars = View.inflate(MyApplication.instance, R.layout.shopping_order_item, null);//发布管理
        ImageView inputMyCars_im = (ImageView) inputMyCars.findViewById(R.id.im_imgs);
        inputMyCars_im.setImageResource(R.mipmap.input_my_cars);
        TextView inputMyCars_tv = (TextView) inputMyCars.findViewById(R.id.tv_text);
        inputMyCars_tv.setText("发布管理");
        inputMyCars.setId(R.id.rl_input_my_cars);
        inputMyCars.setOnClickListener(this);

        View myStores = View.inflate(MyApplication.instance, R.layout.shopping_order_item, null);//我的商铺
        ImageView myStores_im = (ImageView) myStores.findViewById(R.id.im_imgs);
        myStores_im.setImageResource(R.mipmap.stores);
        TextView myStores_tv = (TextView) myStores.findViewById(R.id.tv_text);
        myStores_tv.setText("我的商铺");
        myStores.setId(R.id.rl_my_stores);
        myStores.setOnClickListener(this);

        View makeDeal1 = View.inflate(MyApplication.instance, R.layout.shopping_order_item, null);//申请记录
        ImageView makeDeal1_im = (ImageView) makeDeal1.findViewById(R.id.im_imgs);
        makeDeal1_im.setImageResource(R.mipmap.shenqingjilu);
        TextView makeDeal1_tv = (TextView) makeDeal1.findViewById(R.id.tv_text);
        makeDeal1_tv.setText("申请记录");
        makeDeal1.setId(R.id.rl_make_deal_1);
        makeDeal1.setOnClickListener(this);

        View mealTeam = View.inflate(MyApplication.instance, R.layout.shopping_order_item, null);//我的团队
        ImageView mealTeam_im = (ImageView) mealTeam.findViewById(R.id.im_imgs);
        mealTeam_im.setImageResource(R.mipmap.my_team);
        TextView mealTeam_tv = (TextView) mealTeam.findViewById(R.id.tv_text);
        mealTeam_tv.setText("我的团队");
        mealTeam.setId(R.id.rl_my_recommendation);
        mealTeam.setOnClickListener(this);

        // onClick sends rl_my_stores_1 to the auth last_record request. rl_my_stores is a separate
        // tile that opens TestingOrganizationActivity.
        View myStores1 = View.inflate(MyApplication.instance, R.layout.shopping_order_item, null);//认证申请
        ImageView myStores1_im = (ImageView) myStores1.findViewById(R.id.im_imgs);
        myStores1_im.setImageResource(R.mipmap.accreditation);
        TextView myStores1_tv = (TextView) myStores1.findViewById(R.id.tv_text);
        myStores1_tv.setText("认证申请");
        myStores1.setId(R.id.rl_my_stores_1);
        myStores1.setOnClickListener(this);

        View makeDeal = View.inflate(MyApplication.instance, R.layout.shopping_order_item, null);//我要充值
        ImageView makeDeal_im = (ImageView) makeDeal.findViewById(R.id.im_imgs);
        makeDeal_im.setImageResource(R.mipmap.recharge);
        TextView makeDeal_tv = (TextView) makeDeal.findViewById(R.id.tv_text);
        makeDeal_tv.setText("我要充值");
        makeDeal.setId(R.id.rl_make_deal);
        makeDeal.setOnClickListener(this);

        View fuwubao = View.inflate(MyApplication.instance, R.layout.shopping_order_item, null);//会员套餐
        ImageView fuwubao_im = (ImageView) fuwubao.findViewById(R.id.im_imgs);
        fuwubao_im.setImageResource(R.mipmap.members);
        TextView fuwubao_tv = (TextView) fuwubao.findViewById(R.id.tv_text);
        fuwubao_tv.setText("会员套餐");
        fuwubao.setId(R.id.rl_members_package);
        fuwubao.setOnClickListener(this);

        View xufei = View.inflate(MyApplication.instance, R.layout.shopping_order_item, null);//续费管理
        ImageView xufei_im = (ImageView) xufei.findViewById(R.id.im_imgs);
        xufei_im.setImageResource(R.mipmap.xufei);
        TextView xufei_tv = (TextView) xufei.findViewById(R.id.tv_text);
        xufei_tv.setText("续费管理");
        xufei.setId(R.id.xufei);
        xufei.setOnClickListener(this);

        // Uses the same xufei icon as the renewal tile; only the label and id tell the two apart.
        View service = View.inflate(MyApplication.instance, R.layout.shopping_order_item, null);//服务费
        ImageView service_im = (ImageView) service.findViewById(R.id.im_imgs);
        service_im.setImageResource(R.mipmap.xufei);
        TextView service_tv = (TextView) service.findViewById(R.id.tv_text);
        service_tv.setText("服务费");
        service.setId(R.id.service);
        service.setOnClickListener(this);

        // Inflated on every refresh, even when agentRole keeps it out of the grid.
        View business = View.inflate(MyApplication.instance, R.layout.shopping_order_item, null);//商家审核
        ImageView business_im = (ImageView) business.findViewById(R.id.im_imgs);
        business_im.setImageResource(R.mipmap.my_team);
        TextView business_tv = (TextView) business.findViewById(R.id.tv_text);
        business_tv.setText("商家审核");
        business.setId(R.id.business_review);
        business.setOnClickListener(this);

        // The addView order, not the inflation order above, sets what the user sees. For example,
        // the 我的商铺 tile is shown first but was built fifth. Twelve tiles are always added.
        selectorView.addView(myStores);
        selectorView.addView(inputMyCars);
        selectorView.addView(bindingCard);
        selectorView.addView(fuwubao);
        selectorView.addView(service);
        selectorView.addView(shengjishenqing);
        selectorView.addView(invite);
        selectorView.addView(makeDeal1);
        selectorView.addView(mealTeam);
        selectorView.addView(myStores1);
        selectorView.addView(makeDeal);
        selectorView.addView(xufei);
        // The business review tile appears only when agentRole is 2, and onClick checks the same
        // condition before opening BusinessReview.
        if(MyApplication.agentRole==2) {
            selectorView.addView(business);
        }
    }

    @Override
    public void initData() {
        // Only registers listeners, so every field touched here must already be bound by initView;
        // an unbound one would throw NullPointerException. The selectorView tiles get their
        // listener in refreshUserInfo instead.
        regionButton.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        nameText.setOnClickListener(this);
        photoView.setOnClickListener(this);
        settingsText.setOnClickListener(this);
        concernText.setOnClickListener(this);
        followTotalText.setOnClickListener(this);
        collectText.setOnClickListener(this);
        browseText.setOnClickListener(this);
        browseTotalText.setOnClickListener(this);
        strategyText.setOnClickListener(this);
        checkAllOrdersText.setOnClickListener(this);
        reviewLayout.setOnClickListener(this);
        completedLayout.setOnClickListener(this);
        canceledLayout.setOnClickListener(this);
        notLookCarsLayout.setOnClickListener(this);
        reachAgreementLayout.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);

        goodsOrderText.setOnClickListener(this);
        placedOrderLayout.setOnClickListener(this);
        shippedLayout.setOnClickListener(this);
        completedGoodsLayout.setOnClickListener(this);
        canceledGoodsLayout.setOnClickListener(this);
        earningsText.setOnClickListener(this);
        earningsLayout.setOnClickListener(this);
        suggestionsLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        applyUpgradeText.setOnClickListener(this);
        companyAccountLayout.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Sends nothing while the inherited loaded flag is false.
        if(!loaded){
            return;
        }
        // The follow and browse totals are requested with this same empty map object. The
        // apply-state and agent-area calls each get a separate empty map.
        HashMap<String, String> map = new HashMap<>();
        ((MineFragmentRef) presenter).request(map,"api/v1/AppFollow/followtotal");
        ((MineFragmentRef) presenter).request(map,"api/v1/Browse/browsetotal");
        HashMap<String, String> applyStateParams = new HashMap<>();
        ((MineFragmentRef) presenter).request(applyStateParams,"api/v1/applicationagency/applystate");
        ((MineFragmentRef) presenter).request(new HashMap<String, String>(),"api/v1/userconfig/agent_area");

    }

    @Override
    public void onClick(View view) {
        // Switches on the clicked view's id. Most cases start an activity directly; the invite,
        // upgrade-record, auth-record, apply-for-upgrade and region cases send a request or show a
        // dialog instead.
        switch (view.getId()) {
            case R.id.business_review:
                if(MyApplication.agentRole==2){
                    startActivity(new Intent(getActivity(), BusinessReview.class));
                }
                break;
            case R.id.money_binding:
                startActivity(new Intent(getActivity(), BingdingActivity.class));
                break;
            case R.id.money_invite:
                // The invite request replaces the loading message and blocks outside touches. The
                // message stays 请求中... for every later loadingDialog.show() from this tab.
                loadingDialog.setMessage("请求中...");
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
                HashMap<String, String> map = new HashMap<>();
                ((MineFragmentRef) presenter).request(map,"api/v1/invitationcode/selectcode");
                break;
            case R.id.rl_input_my_cars:
                startActivity(new Intent(getActivity(), InputMyCarsActivity.class));
                break;
            case R.id.rl_input_my_cars_1:
                // ClickGuard decides whether the tap is allowed. A rejected tap shows a toast with
                // duration argument 800 and sends nothing. An accepted tap shows the loading
                // dialog before the last_record request.
                if (ClickGuard.isClickAllowed()) {
                    loadingDialog.show();
                    HashMap<String, String> upgradeRecord = new HashMap<>();
                    ((MineFragmentRef) presenter).request(upgradeRecord,"api/v1/upgrade/last_record");
                } else {
                    ToastUtil.showToastForDuration(getActivity(), "点击过快，请稍后再试", 800);
                }
                break;
            case R.id.rl_make_deal:
                startActivity(new Intent(getActivity(), MakeDealActivity.class));
                break;
            case R.id.rl_make_deal_1:
                startActivity(new Intent(getActivity(), RecordActivity.class));

                break;
            case R.id.rl_members_package:
                startActivity(new Intent(getActivity(), MembersPackageActivity.class));
                break;
            case R.id.rl_my_recommendation:
                startActivity(new Intent(getActivity(), MyRecommendationActivity.class));
                break;
            case R.id.rl_my_stores:
                // intent is declared in this case but its scope is the whole switch block, so the
                // order-list cases below assign it without declaring it again. Removing or moving
                // this declaration would stop those cases from compiling.
                Intent intent = new Intent(getActivity(), TestingOrganizationActivity.class);
                intent.putExtra("title", "我的商铺");
                // The store screen receives a title and a type of "02" as string extras.
                intent.putExtra("type", "02");
                startActivity(intent);
                break;
            case R.id.rl_my_stores_1:
                // Same throttle as the upgrade tile, but a rejected tap here is dropped with no
                // toast.
                if (ClickGuard.isClickAllowed()) {
                    loadingDialog.show();
                    HashMap<String, String> authParams = new HashMap<>();
                    ((MineFragmentRef) presenter).request(authParams, "api/v1/auth/last_record");
                }
                break;
            case R.id.service:
                startActivity(new Intent(getActivity(), ServiceChargeActivity.class));
                break;
            case R.id.xufei:
                startActivity(new Intent(getActivity(), RenewActivity.class));
                break;
            case R.id.settings:
                // Only this label opens settings for a result, using code 5, which
                // onActivityResult matches. The rl_settings row below opens the same screen
                // without a result, so changes made from there do not reach the header through
                // onActivityResult.
                startActivityForResult(new Intent(getActivity(), SettingActivity.class), 5);
                break;
            case R.id.rl_settings:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.apply_for_upgrade:
                // Sends the same last_record request as the upgrade tile, but without the
                // ClickGuard throttle and without showing the loading dialog.
                HashMap<String, String> upgradeRecord = new HashMap<>();
                ((MineFragmentRef) presenter).request(upgradeRecord,"api/v1/upgrade/last_record");
                break;
            case R.id.btn_quyu:
                // Lists the model's agentAreas. Tapping an item does nothing, and 确定 only
                // dismisses, so the dialog is display-only.
                regionDialog = new AlertDialog.Builder(getActivity())
                        .setTitle("服务区域")
                        .setIcon(R.mipmap.icon)
                        .setItems(((MinePresenter)model).agentAreas, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                regionDialog.dismiss();
                            }
                        }).create();
                regionDialog.show();

                break;
            case R.id.tv_strategy:
                startActivity(new Intent(getActivity(), StrategyActivity.class));
                break;
            // The follow count and the tv_my_concern label both open MyConcernActivity;
            // browsetotal and my_browse likewise both open MyBrowseActivity.
            case R.id.followtotal:
                startActivity(new Intent(getActivity(), MyConcernActivity.class));
                break;
            case R.id.browsetotal:
                startActivity(new Intent(getActivity(), MyBrowseActivity.class));
                break;
            case R.id.tv_my_concern:
                startActivity(new Intent(getActivity(), MyConcernActivity.class));
                break;
            case R.id.my_browse:
                startActivity(new Intent(getActivity(), MyBrowseActivity.class));
                break;
            case R.id.tv_check_all_orders:
                startActivity(new Intent(getActivity(), CheckAllOrdersActivity.class));
                break;
            // Each order-status row opens CheckAllOrdersActivity with a kid string from "1" to
            // "6", and the header text opens it with no kid. For example, rl_notlookcars sends "1"
            // and rl_canceled sends "6".
            case R.id.rl_notlookcars:
                intent = new Intent(getActivity(), CheckAllOrdersActivity.class);
                intent.putExtra("kid", "1");
                startActivity(intent);
                break;
            case R.id.rl_reach_agreement:
                intent = new Intent(getActivity(), CheckAllOrdersActivity.class);
                intent.putExtra("kid", "2");
                startActivity(intent);
                break;
            case R.id.rl_recharge:
                intent = new Intent(getActivity(), CheckAllOrdersActivity.class);
                intent.putExtra("kid", "3");
                startActivity(intent);
                break;
            case R.id.rl_review:
                intent = new Intent(getActivity(), CheckAllOrdersActivity.class);
                intent.putExtra("kid", "4");
                startActivity(intent);
                break;
            case R.id.rl_completed:
                intent = new Intent(getActivity(), CheckAllOrdersActivity.class);
                intent.putExtra("kid", "5");
                startActivity(intent);
                break;
            case R.id.rl_canceled:
                intent = new Intent(getActivity(), CheckAllOrdersActivity.class);
                intent.putExtra("kid", "6");
                startActivity(intent);
                break;
            case R.id.tv_goods_order:
                startActivity(new Intent(getActivity(), GoodsOrderActivity.class));
                break;
            case R.id.placed_an_order:
                // The goods-order rows number their own kid values from "1" to "4" on
                // GoodsOrderActivity, separately from the car order rows above.
                intent = new Intent(getActivity(), GoodsOrderActivity.class);
                intent.putExtra("kid", "1");
                startActivity(intent);
                break;
            case R.id.rl_shipped:
                intent = new Intent(getActivity(), GoodsOrderActivity.class);
                intent.putExtra("kid", "2");
                startActivity(intent);
                break;
            case R.id.rl_completed2:
                intent = new Intent(getActivity(), GoodsOrderActivity.class);
                intent.putExtra("kid", "3");
                startActivity(intent);
                break;
            case R.id.rl_cancel2:
                intent = new Intent(getActivity(), GoodsOrderActivity.class);
                intent.putExtra("kid", "4");
                startActivity(intent);
                break;
            case R.id.tv_earnings_details:
                startActivity(new Intent(getActivity(), EarningActivity.class));
                break;
            // The earnings label and the earnings layout both open EarningActivity.
            case R.id.ll_earnings_details:
                startActivity(new Intent(getActivity(), EarningActivity.class));
                break;
            case R.id.rl_suggestions:
                startActivity(new Intent(getActivity(), SuggestionsActivity.class));
                break;
            case R.id.rl_company_account:
                startActivity(new Intent(getActivity(), CompanyAccountActivity.class));
                break;
            case R.id.rl_about_us:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when both codes are 5, the pair the settings label path can produce. The
        // returned Intent must then be non-null, because its extras are read without a check.
        if (requestCode == 5 && resultCode == 5) {

            // The avatar and name shown here come from the head_photo and name extras, not from
            // UserCacheManager, so a later refreshUserInfo call draws them from the cache again.
            this.headPhotoUrl = data.getStringExtra("head_photo");
            Glide.with(this).load(headPhotoUrl).into(photoView);

            String name = data.getStringExtra("name");
            nameText.setText(name);
        }
    }


    /**
     * 处理升级逻辑
     */
    public void handleUpgrade() {
        // Uses two sources: type, post_nature and merchant_level come from the cached user, while
        // userState, userType, postNature and merchantLevel come from the model. The cached type
        // picks the branch, and a type other than 0, 1 or 2 does nothing.
        int type = UserCacheManager.getUserData().type;
        int post_nature = UserCacheManager.getUserData().post_nature;
        int merchant_level = UserCacheManager.getUserData().merchant_level;
        // The upgrade screens get the presenter's userId as text, while handleAuth passes
        // userIdFromInfo.
        String id = String.valueOf(((MinePresenter) model).userId);
        // userState selects the step: 0 UpgradeActivity, 1 UpgradeContrac, 2 UpgradePayment and 3
        // UpgradeAudit, each opened for a result with the id extra. State 4 finishes locally,
        // state 5 reopens UpgradeActivity with no id and no result, and any other value does
        // nothing.
        if (type == 0) {
            if (((MinePresenter) model).userState == 0) {
                Intent intent = new Intent(getActivity(),
                        UpgradeActivity.class);
                intent.putExtra("id", id);
                startActivityForResult(intent, RESULT_REQUEST_CODE);
            } else if (((MinePresenter) model).userState == 1) {
                //填写合同
                Intent intent = new Intent(getActivity(),
                        UpgradeContrac.class);
                intent.putExtra("id", id);
                startActivityForResult(intent, RESULT_REQUEST_CODE);
            } else if (((MinePresenter) model).userState == 2) {
                Intent intent = new Intent(getActivity(),
                        UpgradePayment.class);
                intent.putExtra("id", id);
                startActivityForResult(intent, RESULT_REQUEST_CODE);
            } else if (((MinePresenter) model).userState == 3) {
                Intent intent = new Intent(getActivity(),
                        UpgradeAudit.class);
                intent.putExtra("id", id);
                startActivityForResult(intent, RESULT_REQUEST_CODE);
            } else if (((MinePresenter) model).userState == 4) {
                /**
                 * 说明审核成功
                 */
                UserCacheManager.getUserData().type = ((MinePresenter) model).userType;
                // The in-memory user takes all four model values whatever userType is. The JSON
                // write below stores merchant_level only for userType 1, and post_nature and
                // username only for userType 2. With userType 1, for example, the cached username
                // changes but the saved one does not.
                UserCacheManager.getUserData().is_auth = 1;
                UserCacheManager.getUserData().username = ((MinePresenter) model).usernameFromInfo;
                UserCacheManager.getUserData().post_nature = ((MinePresenter) model).postNature;
                UserCacheManager.getUserData().merchant_level = ((MinePresenter) model).merchantLevel;
                //获取用户的json
                String json = SpUtil.getString(MyApplication.instance, "UserData", "json");

                // A JSONException is only printed. The in-memory changes above remain, the saved
                // JSON stays as it was, and refreshUserInfo and UpgradeEnd still run.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    jsonObject.put("type", ((MinePresenter) model).userType);
                    jsonObject.put("is_auth", 1);
                    if (((MinePresenter) model).userType == 1) {
                        jsonObject.put("merchant_level", ((MinePresenter) model).merchantLevel);
                    } else if (((MinePresenter) model).userType == 2) {
                        jsonObject.put("post_nature", ((MinePresenter) model).postNature);
                        jsonObject.put("username", ((MinePresenter) model).usernameFromInfo);
                    }
                    String info = jsonObject.toString();
                    SpUtil.putString(MyApplication.instance, "UserData", "json", info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String stringUserInfo = SpUtil.getString(MyApplication.instance, "UserData", "json");

                // Redraws from the in-memory cache, so the header shows the new values even when
                // the JSON write above failed.
                refreshUserInfo();
                startActivity(new Intent(getActivity(), UpgradeEnd.class));
            } else if (((MinePresenter) model).userState == 5) {
                startActivity(new Intent(getActivity(), UpgradeActivity.class));


            }

        } else if (type == 2) {
            // A cached is_auth of 0 ends with a tip before any state is checked.
            if (UserCacheManager.getUserData().is_auth == 0) {
                showTipDialog("温馨提示", "你还未认证，请先认证");
                return;
            }
            // Checked before the cached post_nature: a model postNature of 2 with userState 4
            // opens the partner screen whatever is cached. The state-4 finish under cached
            // post_nature 2 therefore runs only when the model's postNature is not 2, for example
            // cached 2, model 1, state 4.
            if (((MinePresenter) model).postNature == 2 && ((MinePresenter) model).userState == 4) {
                Intent intent = new Intent(getActivity(),
                        UpgradePartnerActivity.class);
                intent.putExtra("id", id);
                startActivityForResult(intent, RESULT_REQUEST_CODE);
            } else if (post_nature == 2) {
                if (((MinePresenter) model).userState == 0) {
                    Intent intent = new Intent(getActivity(),
                            UpgradePartnerActivity.class);
                    intent.putExtra("id", id);
                    startActivityForResult(intent, RESULT_REQUEST_CODE);
                } else if (((MinePresenter) model).userState == 1) {
                    Intent intent = new Intent(getActivity(),
                            UpgradeContrac.class);
                    intent.putExtra("id", id);
                    startActivityForResult(intent, RESULT_REQUEST_CODE);
                } else if (((MinePresenter) model).userState == 2) {
                    Intent intent = new Intent(getActivity(),
                            UpgradePayment.class);
                    intent.putExtra("id", id);
                    startActivityForResult(intent, RESULT_REQUEST_CODE);
                } else if (((MinePresenter) model).userState == 3) {
                    Intent intent = new Intent(getActivity(),
                            UpgradeAudit.class);
                    intent.putExtra("id", id);
                    startActivityForResult(intent, RESULT_REQUEST_CODE);
                } else if (((MinePresenter) model).userState == 4) {
                    // Hard-codes type 2 and post_nature 1 instead of copying them from the model.
                    // After this, a second call lands in the post_nature 1 branch and shows the
                    // highest-level tip.
                    UserCacheManager.getUserData().type = 2;
                    UserCacheManager.getUserData().post_nature = 1;
                    UserCacheManager.getUserData().username = ((MinePresenter) model).usernameFromInfo;
                    //获取用户的json
                    String json = SpUtil.getString(MyApplication.instance, "UserData", "json");
                    // Logs the saved JSON under the RetrofitDownload tag before the write and
                    // again after it.
                    Log.i("RetrofitDownload", "error: " + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        jsonObject.put("type", 2);
                        jsonObject.put("post_nature", 1);
                        jsonObject.put("username", ((MinePresenter) model).usernameFromInfo);
                        String info = jsonObject.toString();
                        SpUtil.putString(MyApplication.instance, "UserData", "json", info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("RetrofitDownload", "error: " + SpUtil.getString(MyApplication.instance, "UserData", "json"));
                    //刷新用户界面
                    refreshUserInfo();
                    //跳转到升级的end
                    startActivity(new Intent(getActivity(), UpgradeEnd.class));
                } else if (((MinePresenter) model).userState == 5) {
                    Intent intent = new Intent(getActivity(),
                            UpgradePartnerActivity.class);
                    intent.putExtra("id", id);
                    startActivityForResult(intent, RESULT_REQUEST_CODE);

                }

            } else if (post_nature == 1) {
                // Cached post_nature 1 only gets the tip. Values other than 1 and 2 do nothing.
                showTipDialog("温馨提示", "你已经是最高级，暂不需要升级");

            }
        } else if (type == 1) {
            // Same authentication gate as the type 2 branch.
            if (UserCacheManager.getUserData().is_auth == 0) {
                showTipDialog("温馨提示", "你还未认证，请先认证");
                return;
            }
            // A model merchantLevel of 0 with userState 4 opens UpgradeMerchantActivity without a
            // result, before the cached merchant_level is checked. The state-4 finish below
            // therefore runs only when the model's merchantLevel is not 0.
            if (((MinePresenter) model).merchantLevel == 0 && ((MinePresenter) model).userState == 4) {
                Intent intent = new Intent(getActivity(),
                        UpgradeMerchantActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            } else {
                // Cached merchant_level 1 stops at the VIP tip. Every other cached level,
                // including 0, goes through the userState steps.
                if (merchant_level == 1) {
                    showTipDialog("温馨提示", "你已经是vip商家,暂不需要升级");
                } else {

                    // State 0 opens UpgradeMerchantActivity without a result; states 1 to 3 open
                    // their screens for a result with RESULT_REQUEST_CODE.
                    if (((MinePresenter) model).userState == 0) {
                        Intent intent = new Intent(getActivity(),
                                UpgradeMerchantActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);

                    } else if (((MinePresenter) model).userState == 1) {
                        Intent intent = new Intent(getActivity(),
                                UpgradeContrac.class);
                        intent.putExtra("id", id);
                        startActivityForResult(intent, RESULT_REQUEST_CODE);
                    } else if (((MinePresenter) model).userState == 2) {
                        Intent intent = new Intent(getActivity(),
                                UpgradePayment.class);
                        intent.putExtra("id", id);
                        startActivityForResult(intent, RESULT_REQUEST_CODE);
                    } else if (((MinePresenter) model).userState == 3) {
                        Intent intent = new Intent(getActivity(),
                                UpgradeAudit.class);
                        intent.putExtra("id", id);
                        startActivityForResult(intent, RESULT_REQUEST_CODE);
                    } else if (((MinePresenter) model).userState == 4) {
                        // Hard-codes type 1 and merchant_level 1 in memory and in the saved JSON.
                        // Unlike the type 0 finish, the username is not touched.
                        UserCacheManager.getUserData().type = 1;
                        UserCacheManager.getUserData().merchant_level = 1;
                        //获取用户的json
                        String json = SpUtil.getString(MyApplication.instance, "UserData", "json");
                        Log.i("RetrofitDownload", "error: " + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            jsonObject.put("type", 1);
                            jsonObject.put("merchant_level", 1);
                            String info = jsonObject.toString();
                            SpUtil.putString(MyApplication.instance, "UserData", "json", info);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i("RetrofitDownload", "error: " + SpUtil.getString(MyApplication.instance, "UserData", "json"));
                        //刷新用户界面
                        refreshUserInfo();
                        //跳转到升级的end
                        startActivity(new Intent(getActivity(), UpgradeEnd.class));
                    } else if (((MinePresenter) model).userState == 5) {
                        Intent intent = new Intent(getActivity(),
                                UpgradeMerchantActivity.class);
                        // Only this reopen passes is="1" along with the id, and it is opened for a
                        // result, unlike the state 0 start.
                        intent.putExtra("is", "1");
                        intent.putExtra("id", id);
                        startActivityForResult(intent, RESULT_REQUEST_CODE);

                    }
                }

            }
        }
    }


    /**
     * 显示升级的状态
     */
    public void showUpgradeState() {
        // Reads only cached fields, never the model. Type 0 opens UpgradeActivity with no id, and
        // types other than 0, 1 and 2 do nothing.
        int type = UserCacheManager.getUserData().type;
        int post_nature = UserCacheManager.getUserData().post_nature;
        int merchant_level = UserCacheManager.getUserData().merchant_level;
        int is_auth = UserCacheManager.getUserData().is_auth;

        if (type == 0) {
            startActivity(new Intent(getActivity(), UpgradeActivity.class));
        } else if (type == 1) {
            // is_auth values other than 0 and 1 do nothing, here and in the type 2 branch.
            if (is_auth == 0) {
                showTipDialog("温馨提示", "你还未认证，请先认证");
                return;
            } else if (is_auth == 1) {
                if (merchant_level == 0) {
                    startActivity(new Intent(getActivity(), UpgradeMerchantActivity.class));
                } else if (merchant_level == 1) {
                    showTipDialog("温馨提示", "你已经是vip，暂不能升级");
                }
            }
        } else if (type == 2) {
            if (is_auth == 0) {
                showTipDialog("温馨提示", "你还未认证，请先认证");
                return;
            } else if (is_auth == 1) {
                if (post_nature == 1) {
                    showTipDialog("温馨提示", "你已经是最高级，暂不需要升级");
                } else {
                    // Any cached post_nature except 1 opens the partner screen for a result, but
                    // without the id extra that handleUpgrade passes.
                    startActivityForResult(new Intent(getActivity(), UpgradePartnerActivity.class), RESULT_REQUEST_CODE);
                }
            }
        }
    }

    public void showTipDialog(String title, String content) {
        // Builds a new ConfirmDialog on each call with 确定 and 取消 labels. The lambda captures this
        // local dialog so the static handler dismisses exactly this instance.
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), title, content, "确定", "取消", false);
        confirmDialog.setOnButtonClickListener(id -> onTipDialogClick(confirmDialog, id));
        confirmDialog.show();
    }

    private static void onTipDialogClick(ConfirmDialog confirmDialog, int id) {
        // tv_enter and tv_out both only dismiss; any other id leaves the dialog open.
        switch (id) {
            case R.id.tv_enter:
                confirmDialog.dismiss();
                break;
            case R.id.tv_out:
                confirmDialog.dismiss();
                break;
        }
    }

    public void showActivateDialog(String title, String content) {
        // Same shape as showTipDialog with the confirm label 激活. Its handler also only dismisses,
        // so neither button activates anything here.
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), title, content, "激活", "取消", false);
        confirmDialog.setOnButtonClickListener(id -> onActivateDialogClick(confirmDialog, id));
        confirmDialog.show();
    }

    private static void onActivateDialogClick(ConfirmDialog confirmDialog, int id) {
        switch (id) {
            case R.id.tv_enter:
                confirmDialog.dismiss();
                break;
            case R.id.tv_out:
                confirmDialog.dismiss();
                break;
        }
    }

    public void handleAuth() {
        // Mirrors handleUpgrade but is driven by the model's userStateFromInfo. The cached type
        // picks the branch; for types 1 and 2, any cached is_auth other than 0 ends in the
        // already-complete tip, and types outside 0, 1 and 2 do nothing.
        int type = UserCacheManager.getUserData().type;
        int post_nature = UserCacheManager.getUserData().post_nature;
        int merchant_level = UserCacheManager.getUserData().merchant_level;
        int is_auth = UserCacheManager.getUserData().is_auth;
        // The auth screens get userIdFromInfo, not the userId used by the upgrade screens.
        String id = String.valueOf(((MinePresenter) model).userIdFromInfo);


        if (type == 0) {
            // Type 0 only gets a tip; no screen opens.
            showTipDialog("温馨提示", "你是个人用户,不能认证，请升级");
        } else if (type == 2) {
            if (is_auth != 0) {
                showTipDialog("温馨提示", "您的信息已完善，暂时不需要认证");
            } else {
                //先判断post_nature是否为1
                if (post_nature == 1) {
                    // With cached post_nature 1: state 0 opens AuthPartnerActivity with
                    // post_nature "1" and no id, states 1 to 3 open their screens with the id, and
                    // state 5 opens AuthPartnerActivity with the id but no post_nature extra. All
                    // are started without a result.
                    if (((MinePresenter) model).userStateFromInfo == 0) {
                        Intent intent = new Intent(getActivity(),
                                AuthPartnerActivity.class);
                        intent.putExtra("post_nature", "1");
                        startActivity(intent);
                    } else if (((MinePresenter) model).userStateFromInfo == 1) {
                        Intent intent = new Intent(getActivity(),
                                AuthContractActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    } else if (((MinePresenter) model).userStateFromInfo == 2) {
                        Intent intent = new Intent(getActivity(),
                                AuthPaymentActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    } else if (((MinePresenter) model).userStateFromInfo == 3) {
                        Intent intent = new Intent(getActivity(),
                                AuthDetail.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    } else if (((MinePresenter) model).userStateFromInfo == 4) {
                        /**
                         * 说明审核成功
                         */
                        UserCacheManager.getUserData().is_auth = 1;
                        // The finish takes the username from the model's username field, not the
                        // usernameFromInfo used by the upgrade paths.
                        UserCacheManager.getUserData().username = ((MinePresenter) model).username;
                        //获取用户的json
                        String json = SpUtil.getString(MyApplication.instance, "UserData", "json");

                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // is_auth is saved as the string "1" here, while handleUpgrade saves
                            // the integer 1, so the saved JSON can hold either type under that
                            // key.
                            jsonObject.put("is_auth", "1");
                            jsonObject.put("username", ((MinePresenter) model).username);
                            String info = jsonObject.toString();
                            SpUtil.putString(MyApplication.instance, "UserData", "json", info);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String stringUserInfo = SpUtil.getString(MyApplication.instance, "UserData", "json");

                        refreshUserInfo();
                        startActivity(new Intent(getActivity(), AuthEndActivity.class));
                    } else if (((MinePresenter) model).userStateFromInfo == 5) {
                        Intent intent = new Intent(getActivity(),
                                AuthPartnerActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }
                } else if (post_nature == 2) {
                    // For cached post_nature 2, only state 0 opens a screen. Every other
                    // userStateFromInfo, including unknown values, marks the user authenticated
                    // and opens AuthEndActivity. A cached post_nature outside 1 and 2 does
                    // nothing.
                    if (((MinePresenter) model).userStateFromInfo == 0) {
                        Intent intent = new Intent(getActivity(),
                                AuthPartnerActivity.class);
                        intent.putExtra("post_nature", "2");
                        startActivity(intent);
                    } else {
                        UserCacheManager.getUserData().is_auth = 1;
                        UserCacheManager.getUserData().username = ((MinePresenter) model).username;
                        //获取用户的json
                        String json = SpUtil.getString(MyApplication.instance, "UserData", "json");

                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            jsonObject.put("is_auth", "1");
                            jsonObject.put("username", ((MinePresenter) model).username);
                            String info = jsonObject.toString();
                            SpUtil.putString(MyApplication.instance, "UserData", "json", info);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String stringUserInfo = SpUtil.getString(MyApplication.instance, "UserData", "json");
                        refreshUserInfo();
                        startActivity(new Intent(getActivity(), AuthEndActivity.class));
                    }
                }

            }

        } else if (type == 1) {
            // Same already-complete gate as the type 2 branch.
            if (is_auth != 0) {
                showTipDialog("温馨提示", "您的信息已完善，暂时不需要认证");
            } else {
                //先判断商家是否是vip
                if (merchant_level == 0) {
                    //说明是普通商家
                    if (((MinePresenter) model).userStateFromInfo == 0) {
                        // Both merchant levels follow the same userStateFromInfo steps; the level
                        // only changes the merchant_level extra, "0" or "1", given to
                        // AuthShopActivity on states 0 and 5. Cached levels other than 0 and 1 do
                        // nothing.
                        Intent intent = new Intent(getActivity(),
                                AuthShopActivity.class);
                        //传入非vip商家参数
                        intent.putExtra("merchant_level", "0");
                        startActivity(intent);
                    } else if (((MinePresenter) model).userStateFromInfo == 1) {
                        Intent intent = new Intent(getActivity(),
                                AuthContractActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    } else if (((MinePresenter) model).userStateFromInfo == 2) {
                        Intent intent = new Intent(getActivity(),
                                AuthPaymentActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    } else if (((MinePresenter) model).userStateFromInfo == 3) {
                        Intent intent = new Intent(getActivity(),
                                AuthDetail.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    } else if (((MinePresenter) model).userStateFromInfo == 4) {
                        /**
                         * 说明审核成功
                         */
                        UserCacheManager.getUserData().is_auth = 1;
                        //获取用户的json
                        String json = SpUtil.getString(MyApplication.instance, "UserData", "json");
                        // The merchant finish sets only is_auth, in memory and as the string "1"
                        // in the saved JSON; the username is left as it was.
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            jsonObject.put("is_auth", "1");
                            String info = jsonObject.toString();
                            SpUtil.putString(MyApplication.instance, "UserData", "json", info);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String stringUserInfo = SpUtil.getString(MyApplication.instance, "UserData", "json");
                        refreshUserInfo();
                        startActivity(new Intent(getActivity(), AuthEndActivity.class));
                    } else if (((MinePresenter) model).userStateFromInfo == 5) {
                        Intent intent = new Intent(getActivity(),
                                AuthShopActivity.class);
                        intent.putExtra("merchant_level", "0");
                        startActivity(intent);
                    }


                } else if (merchant_level == 1) {
                    //说明是vip
                    if (((MinePresenter) model).userStateFromInfo == 0) {
                        Intent intent = new Intent(getActivity(),
                                AuthShopActivity.class);
                        //传入vip商家参数
                        intent.putExtra("merchant_level", "1");
                        startActivity(intent);
                    } else if (((MinePresenter) model).userStateFromInfo == 1) {
                        Intent intent = new Intent(getActivity(),
                                AuthContractActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    } else if (((MinePresenter) model).userStateFromInfo == 2) {
                        Intent intent = new Intent(getActivity(),
                                AuthPaymentActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    } else if (((MinePresenter) model).userStateFromInfo == 3) {
                        Intent intent = new Intent(getActivity(),
                                AuthDetail.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    } else if (((MinePresenter) model).userStateFromInfo == 4) {
                        /**
                         * 说明审核成功
                         */
                        UserCacheManager.getUserData().is_auth = 1;
                        //获取用户的json
                        String json = SpUtil.getString(MyApplication.instance, "UserData", "json");
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            jsonObject.put("is_auth", "1");
                            String info = jsonObject.toString();
                            SpUtil.putString(MyApplication.instance, "UserData", "json", info);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String stringUserInfo = SpUtil.getString(MyApplication.instance, "UserData", "json");
                        refreshUserInfo();
                        startActivity(new Intent(getActivity(), AuthEndActivity.class));
                    } else if (((MinePresenter) model).userStateFromInfo == 5) {
                        Intent intent = new Intent(getActivity(),
                                AuthShopActivity.class);
                        intent.putExtra("merchant_level", "1");
                        startActivity(intent);
                    }

                }
            }

        }
    }

    /**
     * 显示认证的状态
     */
    public void showAuthState() {
        // Reads only cached fields. Type 0 gets the same already-complete tip as an authenticated
        // user, and types outside 0, 1 and 2 do nothing.
        int type = UserCacheManager.getUserData().type;
        int post_nature = UserCacheManager.getUserData().post_nature;
        int merchant_level = UserCacheManager.getUserData().merchant_level;
        int is_auth = UserCacheManager.getUserData().is_auth;

        if (type == 0) {
            showTipDialog("温馨提示", "您的信息已完善，暂时不需要认证");
        } else if (type == 2) {
            if (is_auth == 0) {
                // post_nature 1 sends "1". Any other value, including 0, sends "2", so a cached 0
                // opens AuthPartnerActivity with post_nature "2".
                if (post_nature == 1) {
                    Intent intent = new Intent(getActivity(),
                            AuthPartnerActivity.class);
                    intent.putExtra("post_nature", "1");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(),
                            AuthPartnerActivity.class);
                    intent.putExtra("post_nature", "2");
                    startActivity(intent);
                }

            } else if (is_auth == 1) {
                showTipDialog("温馨提示", "您的信息已完善，暂时不需要认证");
                // An authenticated user gets the tip plus a header refresh from the cache.
                refreshUserInfo();
            }
        } else if (type == 1) {
            if (is_auth == 0) {
                // Merchant levels other than 0 and 1 open nothing.
                if (merchant_level == 0) {
                    Intent intent = new Intent(getActivity(),
                            AuthShopActivity.class);
                    //传入非vip参数
                    intent.putExtra("merchant_level", "0");
                    startActivity(intent);
                } else if (merchant_level == 1) {
                    //vip商家
                    Intent intent = new Intent(getActivity(),
                            AuthShopActivity.class);
                    //传入vip商家的参数
                    intent.putExtra("merchant_level", "1");
                    startActivity(intent);
                }
            } else if (is_auth == 1) {
                showTipDialog("温馨提示", "您的信息已完善，暂时不需要认证");
                refreshUserInfo();
            }
        }
    }


    /**
     * 显示商铺的状态
     */
    public void openStore() {
        // Type 1 checks cached is_auth and activation_state, type 4 checks the model's shopState,
        // and type 2 or any other type does nothing.
        if (UserCacheManager.getUserData().type == 0) {
            showTipDialog("温馨提示", "您是个人用户，暂没有商铺，若想开通商铺，请点击“升级申请”升级为商家");
        } else if (UserCacheManager.getUserData().type == 1) {
            if (UserCacheManager.getUserData().is_auth == 0) {
                showTipDialog("温馨提示", "您还未认证，请先进行认证");
            } else if (UserCacheManager.getUserData().is_auth == 1) {
                // Only activation_state 2 opens a store. Any other value, including 0, shows the
                // activation dialog, whose buttons only dismiss.
                if (UserCacheManager.getUserData().activation_state == 2) {
                    //跳转到商铺界面
                    String shopType = String.valueOf(UserCacheManager.getUserData().shop_type);
                    if (shopType.equals("5") || shopType.equals("6") || shopType.equals("7") || shopType.equals("8")) {
                        // The application context only names the target class; the fragment's
                        // startActivity launches the Intent from its host activity.
                        startActivity(new Intent(MyApplication.instance, MyOnlyStoreActivity.class));
                    } else {
                        startActivity(new Intent(MyApplication.instance, MyStoresActivity.class));
                    }
                } else {
                    showActivateDialog("温馨提示", "您尚未激活店铺，请先激活商铺");
                }
            }
        } else if (UserCacheManager.getUserData().type == 4) {
            // Type 4 skips the is_auth and activation checks. A shopState of 0 uses the same
            // shop_type routing as type 1, and any other value shows the no-store tip.
            if (((MinePresenter) model).shopState == 0) {
                //跳转到商铺界面
                String shopType = String.valueOf(UserCacheManager.getUserData().shop_type);
                if (shopType.equals("5") || shopType.equals("6") || shopType.equals("7") || shopType.equals("8")) {
                    startActivity(new Intent(MyApplication.instance, MyOnlyStoreActivity.class));
                } else {
                    startActivity(new Intent(MyApplication.instance, MyStoresActivity.class));
                }
            } else {
                showTipDialog("温馨提示", "您没有店铺，如需开通店铺，请拨打客服电话010-12345678");
            }
        }
    }
}
