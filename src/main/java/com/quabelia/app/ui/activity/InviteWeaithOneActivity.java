/*
 * Manages a user's single free invitation code and its link. initView reads "free_code_is" and
 * "free_url_is", where "1" means the item exists. If the code exists, it shows the code and either
 * its link or the generate-link action; otherwise it hides the whole free panel and leaves
 * btn_code2 as inflated. Taps on the generate buttons show the loading dialog and post to
 * freeinvitationcode or generateurl through the presenter. The copy action puts freeUrl on the
 * clipboard. Any value other than "1" for free_code_is, missing extras aside, hides the panel.
 */
package com.quabelia.app.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.InviteWeaithOnePresenter;
import com.test.InviteWeaithOnePresenter2;
import com.test.LoadingDialog;
import com.test.ToastUtil;

import java.util.HashMap;

public class InviteWeaithOneActivity extends BaseActivity<InviteWeaithOnePresenter,InviteWeaithOnePresenter2> implements View.OnClickListener {


    private ImageView left_back;

    public String freeCodeFlag;//是否生成免费邀请码1 ，0
    public String freeInvitationCode;  //获得的免费邀请码code

    /**
     * This is only checked inside the free_code_is "1" branch, so it has no effect when no code
     * exists.
     */
    public String freeUrlFlag;
    /**
     * Set only when both flags are "1"; the copy action reads it at tap time.
     */
    public String freeUrl; // 免费邀请码url

    public TextView code_two_tv; // 免费邀请码
    public TextView free_tv_shencheng; // 免费邀请码链接 生成
    public Button btn_code2;  // 免费邀请码生成
    public LinearLayout ll_free; // 免费邀请码布局
    public RelativeLayout free_rl; // 免费邀请码链接布局
    public TextView free_url_tv; // 免费邀请码链接
    public TextView copy_tv; // 复制


    public LoadingDialog loadingDialog;



    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_weaith_one;
    }

    @Override
    public InviteWeaithOnePresenter createPresenter() {
        return makePresenter();
    }

    @Override
    public InviteWeaithOnePresenter2 createModel() {
        return createInviteWeaithOneModel();
    }

    protected InviteWeaithOnePresenter makePresenter() {
        return new InviteWeaithOnePresenter(this);
    }

    protected InviteWeaithOnePresenter2 createInviteWeaithOneModel() {
        return new InviteWeaithOnePresenter2(this);
    }

    @Override
    public void initView() {
        View statusView = findViewById(R.id.rl_title); // 顶部状态栏
        fixTitlePadding(statusView);
        left_back = (ImageView) findViewById(R.id.left_back);

        code_two_tv = (TextView) findViewById(R.id.code_two_tv);
        btn_code2 = (Button) findViewById(R.id.btn_code2);
        free_url_tv = (TextView) findViewById(R.id.free_url_tv);
        free_tv_shencheng = (TextView) findViewById(R.id.free_tv_shencheng);
        copy_tv = (TextView) findViewById(R.id.copy_tv);
        ll_free = (LinearLayout) findViewById(R.id.ll_free);
        free_rl = (RelativeLayout) findViewById(R.id.free_rl);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        // A missing "free_code_is" extra makes equals throw before any visibility change; the
        // catch only logs it.
        try {
            Intent ww = getIntent();
            freeCodeFlag = ww.getStringExtra("free_code_is"); // 是否生成免费邀请码
            freeUrlFlag = ww.getStringExtra("free_url_is"); // 是否生成免费邀请链接 1 是生成 ，0是没有生成 按钮消失
            // Example: "1" and "0" hide btn_code2, show the code, hide the link row and keep the
            // generate-link action visible.
            if (freeCodeFlag.equals("1")) {
                btn_code2.setVisibility(View.GONE);
                freeInvitationCode = ww.getStringExtra("free_invitation_code");
                code_two_tv.setText(freeInvitationCode);
                // With a link, the generate action is hidden and the link is shown. Without one,
                // only the link row is hidden, which leaves the generate action.
                if (freeUrlFlag.equals("1")) {  // 免费邀请码链接
                    free_tv_shencheng.setVisibility(View.GONE);
                    freeUrl = ww.getStringExtra("free_url");
                    free_url_tv.setText(freeUrl);
                } else {
                    free_rl.setVisibility(View.GONE);
                }
            } else {
                // Only the panel is hidden; btn_code2 keeps whatever visibility the layout gives
                // it.
                ll_free.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initData() {
        // These views are bound in initView, which must already have run.
        btn_code2.setOnClickListener(this);
        left_back.setOnClickListener(this);
        copy_tv.setOnClickListener(this);
        free_tv_shencheng.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                InviteWeaithOneActivity.this.finish();
                break;
            case R.id.btn_code2:  // 生成免费邀请码
                loadingDialog.show();
                HashMap<String, String> map7 = new HashMap<>();
                presenter.request(map7, "api/v1/invitationcode/freeinvitationcode");
                break;
            case R.id.free_tv_shencheng: // 生成免费邀请函码链接
                loadingDialog.show();
                HashMap<String, String> map9 = new HashMap<>();
                // freeInvitationCode is read from the intent only in the "1" branch, so otherwise
                // it is null here unless something else has set the public field.
                map9.put("code", freeInvitationCode);
                presenter.request(map9, "api/v1/invitationcode/generateurl");
                break;
            case R.id.copy_tv: //复制
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the link held at tap time, which was read from "free_url" only when both
                // flags were "1".
                cm.setText(freeUrl);
                ToastUtil.showToastForDuration(InviteWeaithOneActivity.this, "邀请链接复制成功，可以发给朋友们了。", 1000);
                break;


            default:
                break;
        }
    }

}
