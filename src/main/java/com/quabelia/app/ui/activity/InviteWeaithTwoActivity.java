/*
 * Shows the screen for a user who holds a paid invitation code and possibly a free one, with a
 * link for each. initView reads five extras. With iscode "1" it shows both codes, and for each
 * code it shows either the link or a generate action, depending on whether that URL extra is "0".
 * With "2" it applies the same link logic, then hides the free panel and shows the generate-code
 * button. Both generate taps post to the same generateurl endpoint. They differ only in the code
 * sent and in the urlType they record first. The copy taps put chargeUrl or freeUrl on the
 * clipboard.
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
import com.test.InviteWeaithTwoPresenter;
import com.test.InviteWeaithTwoPresenter2;
import com.test.LoadingDialog;
import com.test.ToastUtil;

import java.util.HashMap;

public class InviteWeaithTwoActivity extends BaseActivity<InviteWeaithTwoPresenter,InviteWeaithTwoPresenter2> implements View.OnClickListener {


    ImageView left_back;

    public TextView activity_introduce;
    public Button btn_introduce;
    public TextView shoufei_tv;
    public TextView mianfei_tv;

    public LinearLayout free_ll;  // 免费邀请码布局
    public RelativeLayout free_rl;// 免费码邀请链接布局
    public Button btn_code2; // 生成免费邀请码
    public TextView free_url_tv ; // 免费邀请码链接
    public TextView copy_free;  // 复制免费邀请码链接
    public TextView free_shengcheng;  //生成邀请链接



    /**
     * Only "1" and "2" are acted on; any other value leaves every view as inflated.
     */
    public String isCode ;// 是否有免费邀请函码 1 0
    public String invitationCode; // 收费邀请码code
    public String freeInvitationCode;  //免费邀请码
    public String chargeUrl; //收费邀请码链接，如果为0，则最状态为“生成”
    public String freeUrl; //免费邀请码链接，如果为0，则最状态为“生成”
    public LoadingDialog loadingDialog;

    public RelativeLayout pay_url_rl;  // 收费邀请码链接布局
    public TextView pay_url_tv;  //收费邀请码链接
    public TextView copy_pay_tv;  // 复制
    public TextView pay_url_shencheng; //生成收费邀请码链接
    /**
     * "1" for the paid link and "2" for the free link, written just before each generateurl
     * request; it is null until the first such tap.
     */
    public String urlType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_weaith_two;
    }

    @Override
    public InviteWeaithTwoPresenter createPresenter() {
        return makePresenter();
    }

    @Override
    public InviteWeaithTwoPresenter2 createModel() {
        return createInviteWeaithTwoModel();
    }

    protected InviteWeaithTwoPresenter makePresenter() {
        return new InviteWeaithTwoPresenter(this);
    }

    protected InviteWeaithTwoPresenter2 createInviteWeaithTwoModel() {
        return new InviteWeaithTwoPresenter2(this);
    }

    @Override
    public void initView() {
        pay_url_rl = (RelativeLayout) findViewById(R.id.pay_url_rl);
        copy_pay_tv = (TextView) findViewById(R.id.copy_pay_tv);
        pay_url_tv = (TextView) findViewById(R.id.pay_url_tv);
        pay_url_shencheng = (TextView) findViewById(R.id.pay_url_shencheng);

        free_ll = (LinearLayout) findViewById(R.id.free_ll);
        free_rl = (RelativeLayout) findViewById(R.id.free_rl);
        free_url_tv = (TextView) findViewById(R.id.free_url_tv);
        copy_free = (TextView) findViewById(R.id.copy_free);
        free_shengcheng = (TextView) findViewById(R.id.free_shengcheng);



        View statusView = findViewById(R.id.linearlayout2); // 顶部状态栏
        fixTitlePadding(statusView);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        btn_code2 =  (Button) findViewById(R.id.btn_code2); // 免费邀请码生成
        shoufei_tv =  (TextView) findViewById(R.id.shoufei_tv);
        mianfei_tv =  (TextView) findViewById(R.id.mianfei_tv);
        // A missing iscode, charge_url or free_url extra makes an equals call throw, and the catch
        // stops the remaining visibility updates after logging.
        try {
            Intent ww = getIntent();
            isCode = ww.getStringExtra("iscode"); // 是否有免费邀请码 注意1表示有
            chargeUrl = ww.getStringExtra("charge_url");
            freeUrl = ww.getStringExtra("free_url");
            invitationCode = ww.getStringExtra("invitation_code"); // 收费邀请码
            freeInvitationCode = ww.getStringExtra("free_invitation_code"); // 免费邀请码code
            // Example: iscode "1", charge_url "0" and free_url "x" hide the paid link row and show
            // its generate action, then show the free link row with text "x".
            if (isCode.equals("1")){
                btn_code2.setVisibility(View.GONE);
                free_ll.setVisibility(View.VISIBLE);

                shoufei_tv.setText(invitationCode);
                mianfei_tv.setText(freeInvitationCode);
                if (chargeUrl.equals("0")){
                    pay_url_rl.setVisibility(View.GONE);
                    pay_url_shencheng.setVisibility(View.VISIBLE);
                }else {
                    pay_url_rl.setVisibility(View.VISIBLE);
                    pay_url_shencheng.setVisibility(View.GONE);
                    pay_url_tv.setText(chargeUrl);
                }  if (freeUrl.equals("0")){
                    free_rl.setVisibility(View.GONE);
                    free_shengcheng.setVisibility(View.VISIBLE);
                }else {
                    free_rl.setVisibility(View.VISIBLE);
                    free_shengcheng.setVisibility(View.GONE);
                    free_url_tv.setText(freeUrl);
                }

            }else if (isCode.equals("2")){
                // The "2" branch repeats the same two link checks, then shows the paid code and
                // swaps the free panel for the generate-code button.
                if (chargeUrl.equals("0")){
                    pay_url_rl.setVisibility(View.GONE);
                    pay_url_shencheng.setVisibility(View.VISIBLE);
                }else {
                    pay_url_rl.setVisibility(View.VISIBLE);
                    pay_url_shencheng.setVisibility(View.GONE);
                    pay_url_tv.setText(chargeUrl);
                }

                if (freeUrl.equals("0")){
                    free_rl.setVisibility(View.GONE);
                    free_shengcheng.setVisibility(View.VISIBLE);
                }else {
                    free_rl.setVisibility(View.VISIBLE);
                    free_shengcheng.setVisibility(View.GONE);
                    free_url_tv.setText(freeUrl);
                }

                shoufei_tv.setText(invitationCode);
                btn_code2.setVisibility(View.VISIBLE);
                free_ll.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        // These are bound after the try block, and because the catch does not rethrow they are
        // found even when extras are missing, which initData relies on.
        left_back = (ImageView) findViewById(R.id.left_back);  // 关闭
        activity_introduce = (TextView) findViewById(R.id.activity_introduce); // 查看活动介绍
        btn_introduce = (Button) findViewById(R.id.btn_introduce); // 前往活动界面

    }

    @Override
    public void initData() {
        // initData must follow initView because each listener targets a view bound there.
        left_back.setOnClickListener(this); // 关闭
        activity_introduce.setOnClickListener(this); // 查看活动介绍
        btn_introduce.setOnClickListener(this); // 前往活动界面
        btn_code2.setOnClickListener(this);// 生成免费邀请码
        copy_pay_tv.setOnClickListener(this); //复制收费邀请链接
        pay_url_shencheng.setOnClickListener(this); //生成收费邀请链接
        free_shengcheng.setOnClickListener(this); // 生成免费邀请链接
        copy_free.setOnClickListener(this);//复制免费邀请链接

    }


    @Override
    public void loadData() {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_back: // 关闭
                InviteWeaithTwoActivity.this.finish();
                break;
            case R.id.btn_introduce: // 前往活动界面
                // The button and the text link both open the same introduction screen.
                Intent intent = new Intent(InviteWeaithTwoActivity.this,IntroduceActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_introduce:
                Intent intent3 = new Intent(InviteWeaithTwoActivity.this,IntroduceActivity.class);
                startActivity(intent3);
                break;
            case R.id.btn_code2: // 生成免费邀请码
                loadingDialog.show();
                HashMap<String, String> map7 = new HashMap<>();
                presenter.request(map7,"api/v1/invitationcode/freeinvitationcode");
                break;
            case R.id.pay_url_shencheng:  // 生成收费邀请码连接
                // urlType is set before the request, so it already names the paid link when the
                // request goes out.
                urlType = "1";  //  1 是收费邀请码 2 免费邀请码
                loadingDialog.show();
                HashMap<String, String> map9 = new HashMap<>();
                map9.put("code",invitationCode);
                presenter.request(map9,"api/v1/invitationcode/generateurl");
                break;
            case R.id.copy_pay_tv: //收费邀请码复制
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the paid link held at tap time, which starts as the "charge_url" extra.
                cm.setText(chargeUrl);
                ToastUtil.showToastForDuration(InviteWeaithTwoActivity.this,"收费邀请码复制成功，可以发给朋友们了。",1000);
                break;

            case R.id.free_shengcheng: // 生成免费邀请码链接
                urlType = "2";
                loadingDialog.show();
                HashMap<String, String> map90 = new HashMap<>();
                // This sends the free code, and it is null if the extra was absent.
                map90.put("code",freeInvitationCode);
                presenter.request(map90,"api/v1/invitationcode/generateurl");
                break;
            case R.id.copy_free: // 复制免费邀请链接
                //获取剪贴板管理器：
                ClipboardManager cm1 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the free link held at tap time, which starts as the "free_url" extra.
                cm1.setText(freeUrl);
                ToastUtil.showToastForDuration(InviteWeaithTwoActivity.this,"免费邀请码复制成功，可以发给朋友们了。",1000);
                break;
        }

    }
}
