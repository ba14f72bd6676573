/*
 * Runs the invitation-code hub: intent extras set the starting state, and each button sends one
 * request to an invitationcode endpoint through the presenter. initView reads "iscode",
 * "charge_url" and "free_invitation_code". With "1" it shows the free-code panel and either the
 * generate-link action or the existing link; with "2" it shows only the generate-code button.
 * Every request button first shows the shared loadingDialog, which nothing in this class
 * dismisses. The copy action puts chargeUrl on the clipboard. onActivityResult closes the screen
 * when a child started with request code 1 returns result code 1.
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
import com.test.InviteWeaithPresenter;
import com.test.InviteWeaithPresenter2;
import com.test.LoadingDialog;
import com.test.ToastUtil;

import java.util.HashMap;

public class InviteWeaithActivity extends BaseActivity<InviteWeaithPresenter,InviteWeaithPresenter2> implements View.OnClickListener {

    ImageView left_back;

    Button btn_one;

    Button btn_two;

    Button btn_three;

    Button btn_four;

    TextView activity_introduce;

    Button btn_fif;

    public RelativeLayout free_rl ;
    Button btn_free;

    public LinearLayout  ll_free;
    public TextView free_tv_shencheng;
    public TextView copy_tv;


    public TextView free_url_tv;

    Button btn_introduce;


    Button btn_code1;
    public Button btn_code2;
    public TextView code_two_tv;

    public LoadingDialog loadingDialog;

    public String chargeUrl; //收费邀请码链接，如果为0，则最状态为“生成”
    /**
     * Only "1" and "2" change the layout in initView; any other value leaves every view as the
     * layout inflates it.
     */
    public String isCode; //判断是否有邀请码的状态
    /**
     * Sent as the "code" parameter when a link is generated; it stays null if the extra is absent.
     */
    public String freeInvitationCode;  //免费邀请码



    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_weaith;
    }

    @Override
    public InviteWeaithPresenter createPresenter() {
        return makePresenter();
    }

    @Override
    public InviteWeaithPresenter2 createModel() {
        return createInviteWeaithModel();
    }

    protected InviteWeaithPresenter makePresenter() {
        return new InviteWeaithPresenter(this);
    }

    protected InviteWeaithPresenter2 createInviteWeaithModel() {
        return new InviteWeaithPresenter2(this);
    }

    @Override
    public void initView() {
        ll_free  = (LinearLayout) findViewById(R.id.ll_free);

        copy_tv = (TextView) findViewById(R.id.copy_tv);  //收费邀请链接复制
        free_url_tv = (TextView) findViewById(R.id.free_url_tv);  // 收费邀请码链接
        free_tv_shencheng = (TextView) findViewById(R.id.free_tv_shencheng); // 生成
        free_rl = (RelativeLayout) findViewById(R.id.free_rl);  //生成和复制

        left_back = (ImageView) findViewById(R.id.left_back);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        View statusView = findViewById(R.id.linearlayout2); // 顶部状态栏
        fixTitlePadding(statusView);
        activity_introduce = (TextView) findViewById(R.id.activity_introduce);  // 活动介绍
        btn_introduce = (Button) findViewById(R.id.btn_introduce);
        btn_one = (Button) findViewById(R.id.btn_one);
        btn_code1 = (Button) findViewById(R.id.btn_code1); // 有免费邀请码的激活码
        btn_code2 = (Button) findViewById(R.id.btn_code2); // 生成免费邀请码
        btn_two = (Button) findViewById(R.id.btn_two);
        btn_three = (Button) findViewById(R.id.btn_three);
        btn_four = (Button) findViewById(R.id.btn_four);
        btn_fif = (Button) findViewById(R.id.btn_fif);
        // The button field is named btn_free but bound to R.id.btn_sex, and onClick matches on
        // that id.
        btn_free = (Button) findViewById(R.id.btn_sex);
        code_two_tv = (TextView) findViewById(R.id.code_two_tv);//免费邀请码code
        // A missing "iscode" extra makes equals throw before any branch runs; the catch only logs
        // it, so the views keep their inflated visibility.
        try {
            Intent ww = getIntent();
            isCode = ww.getStringExtra("iscode"); // 判断是否有免费邀请码，注意1表示有免费邀请码
            chargeUrl = ww.getStringExtra("charge_url");
            freeInvitationCode = ww.getStringExtra("free_invitation_code"); // 免费邀请码
            // Example: iscode "1" with charge_url "0" hides btn_code2, shows the code, shows the
            // generate-link action and hides the link row.
            if (isCode.equals("1")){ // 有免费邀请码的，直接显示免费邀请码。
                freeInvitationCode = ww.getStringExtra("free_invitation_code"); // 免费邀请码
                btn_code2.setVisibility(View.GONE);
                ll_free.setVisibility(View.VISIBLE);
                code_two_tv.setText(freeInvitationCode);
                // "0" means no link exists yet; any other value is treated as the link itself and
                // displayed.
                if (chargeUrl.equals("0")){
                    free_tv_shencheng.setVisibility(View.VISIBLE);
                    free_rl.setVisibility(View.GONE);
                }else {
                    free_tv_shencheng.setVisibility(View.GONE);
                    free_rl.setVisibility(View.VISIBLE);
                    free_url_tv.setText(chargeUrl);
                }

            }else if (isCode.equals("2")){
                ll_free.setVisibility(View.GONE);
                btn_code2.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void initData() {
        // Every listener here depends on a view bound in initView, so initView has to run first.
        activity_introduce.setOnClickListener(this);

        btn_introduce.setOnClickListener(this);

        btn_one.setOnClickListener(this);

        btn_code1.setOnClickListener(this);

        btn_code2.setOnClickListener(this);


        btn_two.setOnClickListener(this);

        btn_three.setOnClickListener(this);

        btn_four.setOnClickListener(this);

        btn_fif.setOnClickListener(this);

        btn_free.setOnClickListener(this);

        left_back.setOnClickListener(this);

        copy_tv.setOnClickListener(this);

        free_tv_shencheng.setOnClickListener(this);


    }

    /**
     * Nothing is fetched on load, because the whole starting state comes from the intent extras.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.left_back:
                this.finish();
                break;
            case R.id.btn_introduce: // 立即活动介绍
                intent = new Intent(this,IntroduceActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_introduce:  // 活动介绍
                intent = new Intent(this,IntroduceActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_one: // what is 收费邀请码
                // Each request case follows the same pattern: show the loading dialog, then post a
                // fresh map to one endpoint.
                loadingDialog.show();
                HashMap<String, String> map = new HashMap<>();
                presenter.request(map,"api/v1/invitationcode/payment");
                break;
            case R.id.btn_two: //如何赚取收益
                loadingDialog.show();
                HashMap<String, String> map2 = new HashMap<>();
                presenter.request(map2,"api/v1/invitationcode/judge");
                break;
            case R.id.btn_three: //邀请收费邀请码说明
                loadingDialog.show();
                HashMap<String, String> map3 = new HashMap<>();
                presenter.request(map3,"api/v1/invitationcode/introduce");
                break;
            case R.id.btn_fif:
                loadingDialog.show();
                HashMap<String, String> map4 = new HashMap<>();
                presenter.request(map4,"api/v1/invitationcode/info");
                break;
            case R.id.btn_four: //邀请免费邀请码说明
                loadingDialog.show();
                HashMap<String, String> map5 = new HashMap<>();
                presenter.request(map5,"api/v1/invitationcode/invitation");
                break;
            // Falls through, so btn_sex and btn_code2 both send the same free-code request.
            case R.id.btn_sex: //免费邀请码
            case R.id.btn_code2:
                loadingDialog.show();
                HashMap<String, String> map7 = new HashMap<>();
                presenter.request(map7,"api/v1/invitationcode/freeinvitationcode");
                break;

            case R.id.btn_code1://  激活码激活邀请码
                loadingDialog.show();
                HashMap<String, String> map8 = new HashMap<>();
                presenter.request(map8,"api/v1/invitationcode/activationinvitationcode");
                break;

            case R.id.free_tv_shencheng:  // 生成邀请链接
                loadingDialog.show();
                HashMap<String, String> map9 = new HashMap<>();
                // Uses freeInvitationCode as it stands at tap time, because the field is public.
                map9.put("code",freeInvitationCode);
                presenter.request(map9,"api/v1/invitationcode/generateurl");
                break;
            case R.id.copy_tv: //复制
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever chargeUrl holds at tap time, which starts as the "charge_url"
                // extra.
                cm.setText(chargeUrl);
                ToastUtil.showToastForDuration(InviteWeaithActivity.this,"免费邀请码复制成功，可以发给朋友们了。",1000);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; this class itself starts other screens only with startActivity,
        // never for a result.
        if (requestCode == 1 && resultCode == 1) {
            this.finish();
        }

    }
}
