/*
 * Shows the audit progress of one order as a four-step timeline and lets the user reopen the
 * contract or payment voucher when an audit step fails. initView binds the step views, hides steps
 * 3 and 4 and both action buttons, and takes the order id from the "id" extra; loadData sends that
 * id to the detail endpoint. updateStatusView reads auditProcess from the model and sets each
 * step's text, colors, markers and buttons. The buttons start the contract or voucher screen for a
 * result, and onActivityResult closes this screen when either returns its matching result code.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.RechargeDetailsLoader;
import com.test.RechargeDetailsPresenter;

import java.util.HashMap;

public class CheckRechageDetails extends BaseActivity  implements View.OnClickListener{
    public  String orderId;
    public SwipeRefreshLayout refreshLayout;
    public TextView btn1 ,btn2 , btn3,btn4,textview1,textview2,textview3,textview4,failureCauseText;
    public LinearLayout   ll_lease;
    public RelativeLayout    include_lease;
    public ImageView iv1,iv2,iv3,iv4, imageback;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return createDetailsModel();
    }
    protected RechargeDetailsLoader makePresenter() {
        return new RechargeDetailsLoader(this);
    }

    protected RechargeDetailsPresenter createDetailsModel() {
        return new RechargeDetailsPresenter(this);
    }

    @Override
    public void initView() {
        ll_lease =(LinearLayout) findViewById(R.id.ll_lease);
        include_lease = (RelativeLayout)findViewById(R.id.include_lease) ;
        imageback =(ImageView) findViewById(R.id.register_imageback) ;
        failureCauseText =(TextView) findViewById(R.id.failure_cause) ;
        textview1 =(TextView) findViewById(R.id.textview1) ;
        textview2 =(TextView) findViewById(R.id.textview2) ;
        textview3 =(TextView) findViewById(R.id.textview3) ;
        // Default text colors are captured before any status changes them, so updateStatusView can
        // restore them on each call after statuses 2 and 4 have turned a step red.
        step2Colors = textview2.getTextColors();
        step3Colors = textview3.getTextColors();
        textview4 =(TextView) findViewById(R.id.textview4) ;
        btn1 =(TextView) findViewById(R.id.btn1) ;
        btn2 =(TextView) findViewById(R.id.btn2) ;
        btn3 =(TextView) findViewById(R.id.btn3) ;
        btn4 =(TextView) findViewById(R.id.btn4) ;
        iv1 =(ImageView) findViewById(R.id.iv1) ;
        iv2 =(ImageView) findViewById(R.id.iv2) ;
        iv3 =(ImageView) findViewById(R.id.iv3) ;
        iv4 =(ImageView) findViewById(R.id.iv4) ;
        // Only steps 1 and 2 show until a status is applied.
        textview3.setVisibility(View.INVISIBLE);
        textview4.setVisibility(View.INVISIBLE);
        iv3.setVisibility(View.INVISIBLE);
        iv4.setVisibility(View.INVISIBLE);
        btn2.setVisibility(View.INVISIBLE);
        btn3.setVisibility(View.INVISIBLE);
        // Null when the launching intent has no "id" extra; loadData then sends a null id value.
        orderId  =  getIntent().getStringExtra("id");
        refreshLayout = findViewById(R.id.srl_bottom_home);
        fixTitlePadding(findViewById(R.id.real_linearlayout1));

        // The spinner is stopped right after the request is sent, not when its response arrives.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();                 //刷新数据
                refreshLayout.setRefreshing(false);

            }
        });
    }

    @Override
    public void initData() {
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        imageback.setOnClickListener(this);

    }

    @Override
    public void loadData() {
        HashMap<String, String> paramsData = new HashMap<>();

        paramsData.put("id",orderId );
        ((RechargeDetailsLoader) presenter).request(paramsData, "api/v1/ManagerOrder/managerdetail");
    }

    public int status;

    private ColorStateList step2Colors, step3Colors;

    /**
     * Each call rebuilds the timeline from the current status: colors are reset first, then the
     * matching branch sets the step views it uses. Statuses 5 and 6 render the same, and a value
     * outside 1 to 6 changes nothing but the color reset. For example status 2 shows step 2 in red
     * as a failed contract audit, reveals the failure cause and shows btn2 to open the contract.
     */
    public void updateStatusView() {
        // Read from the model cast to RechargeDetailsPresenter, as built by createDetailsModel.
        status =  ((RechargeDetailsPresenter) model).auditProcess;
        textview2.setTextColor(step2Colors);
        textview3.setTextColor(step3Colors);
        if (status == 1) {
//                    1：合同审核中，2：合同审核失败，3：合同审核成功，4：付款审核失败
            textview2.setText("合同审核中");
            iv3.setVisibility(View.INVISIBLE);
            iv4.setVisibility(View.INVISIBLE);
            textview3.setVisibility(View.INVISIBLE);
            textview4.setVisibility(View.INVISIBLE);
            btn2.setVisibility(View.INVISIBLE);
            btn3.setVisibility(View.INVISIBLE);
            failureCauseText.setVisibility(View.INVISIBLE);
            iv2.setBackgroundResource(R.mipmap.yuandian);
            textview2.setBackgroundResource(R.drawable.longblue);
        } else if (status == 2) {//审核不通过
            iv3.setVisibility(View.INVISIBLE);
            iv4.setVisibility(View.INVISIBLE);
            textview2.setText("合同审核失败");
            textview2.setTextColor(Color.RED);
            textview2.setBackgroundResource(R.mipmap.lanse);
            textview3.setVisibility(View.INVISIBLE);
            textview4.setVisibility(View.INVISIBLE);
            btn2.setVisibility(View.VISIBLE);
            btn3.setVisibility(View.INVISIBLE);
            failureCauseText.setVisibility(View.VISIBLE);
            iv2.setBackgroundResource(R.drawable.shape_news_round_20_20);
        } else if (status == 3) {//审核通过
            textview4.setVisibility(View.INVISIBLE);
            iv2.setBackgroundResource(R.mipmap.yuandian2);
            iv4.setVisibility(View.INVISIBLE);
            textview3.setVisibility(View.VISIBLE);
            textview2.setBackgroundResource(R.mipmap.transfer_bg);
            iv3.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.INVISIBLE);
            btn3.setVisibility(View.INVISIBLE);
            failureCauseText.setVisibility(View.INVISIBLE);
            textview2.setText("合同审核成功");
            textview3.setText("付款凭证审核中");
            iv3.setBackgroundResource(R.drawable.yuandian);
            textview3.setBackgroundResource(R.drawable.longblue);

        } else if(status == 4){
            textview3.setVisibility(View.VISIBLE);
            iv3.setVisibility(View.VISIBLE);
            iv2.setBackgroundResource(R.mipmap.yuandian2);
            textview2.setText("合同审核成功");
            textview3.setText("付款审核失败");
            textview3.setTextColor(Color.RED);
            textview3.setBackgroundResource(R.drawable.longblue);
            textview2.setBackgroundResource(R.mipmap.transfer_bg);
            textview4.setVisibility(View.INVISIBLE);
            iv4.setVisibility(View.INVISIBLE);
            btn2.setVisibility(View.INVISIBLE);
            btn3.setVisibility(View.VISIBLE);
            failureCauseText.setVisibility(View.VISIBLE);
            iv3.setBackgroundResource(R.drawable.shape_news_round_20_20);

        } else if (status == 5) {
            textview4.setVisibility(View.VISIBLE);
            iv4.setVisibility(View.VISIBLE);
            textview3.setVisibility(View.VISIBLE);
            iv2.setBackgroundResource(R.mipmap.yuandian2);
            iv3.setVisibility(View.VISIBLE);
            iv3.setBackgroundResource(R.drawable.yuandian2);
            iv4.setBackgroundResource(R.drawable.yuandian);
            textview4.setBackgroundResource(R.drawable.longblue);

            textview2.setBackgroundResource(R.mipmap.transfer_bg);
            textview3.setBackgroundResource(R.mipmap.transfer_bg);
            failureCauseText.setVisibility(View.INVISIBLE);
            textview2.setText("合同审核成功");
            textview3.setText("付款审核成功");
            btn2.setVisibility(View.INVISIBLE);
            btn3.setVisibility(View.INVISIBLE);

        } else if (status == 6) {
            textview4.setVisibility(View.VISIBLE);
            iv4.setVisibility(View.VISIBLE);
            textview3.setVisibility(View.VISIBLE);
            iv2.setBackgroundResource(R.mipmap.yuandian2);
            iv3.setVisibility(View.VISIBLE);
            iv3.setBackgroundResource(R.drawable.yuandian2);
            iv4.setBackgroundResource(R.drawable.yuandian);
            textview4.setBackgroundResource(R.drawable.longblue);

            textview2.setBackgroundResource(R.mipmap.transfer_bg);
            textview3.setBackgroundResource(R.mipmap.transfer_bg);
            failureCauseText.setVisibility(View.INVISIBLE);
            textview2.setText("合同审核成功");
            textview3.setText("付款审核成功");
            btn2.setVisibility(View.INVISIBLE);
            btn3.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public void onClick(View v) {
        // Built on every click, the back button included, by string concatenation so the id can
        // travel as a String extra.
        String ids = ((RechargeDetailsPresenter) model).id +"";
        switch (v.getId()) {
            case R.id.register_imageback:
                finish();
                break;
            case R.id.btn2://合同
                    // Request code 2 lets onActivityResult tell a return from the contract screen
                    // apart from the voucher screen.
                    Intent intent2=new Intent(CheckRechageDetails.this,Contract.class);
                    intent2.putExtra("id",ids);
                    intent2.putExtra("a","1");
                    startActivityForResult(intent2,2);
                break;
            case R.id.btn3://付款凭证
                    Intent intent3=new Intent(CheckRechageDetails.this,Paymentvoucher.class);
                    intent3.putExtra("id",ids);
                    // The voucher screen gets the model's paymentVoucher under "photo" along with
                    // the id, under request code 3.
                    intent3.putExtra("photo",((RechargeDetailsPresenter) model).paymentVoucher);
                    startActivityForResult(intent3,3);

                break;

            default:
                break;

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 3 from the contract screen or result 4 from the voucher screen closes this
        // page; any other return, a cancel included, keeps it open without reloading.
        if(requestCode==2&&resultCode==3){
            finish();
        }else if(requestCode==3&&resultCode==4){
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_rechage_details;
    }

}
