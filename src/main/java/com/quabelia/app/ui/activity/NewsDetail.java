/*
 * Shows one notice passed in through the launching Intent: its time, its indented body text and
 * its module name. It can also offer a button that opens the detail screen of the item the notice
 * refers to. initView reads the extras and stores order_id and module_type in fields, hiding the
 * button when the id is 0 or the type is unsupported. initData wires the back and action buttons.
 * On click, buildTargetIntent maps the stored type to a target activity and the extra key that
 * screen reads.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

public class NewsDetail extends BaseActivity {

    private ImageView backButton;
    private TextView orderTimeView;
    private TextView contentView;
    private TextView moduleNameView;
    private Button actionButton;
    private String moduleName;
    /**
     * Both values are read from extras in initView and read again by the action button's click
     * listener; a missing extra gives 0.
     */
    private int moduleType;
    private int orderId;

    @Override
    public int getLayoutId() {
        return R.layout.news_detals;
    }

    /**
     * There is no presenter or model here: both factories return null, so all work happens in this
     * activity.
     */
    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public Object createModel() {
        return null;
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));
        backButton = (ImageView)findViewById(R.id.left_back);
        orderTimeView = (TextView)findViewById(R.id.tv_order_time);
        contentView = (TextView)findViewById(R.id.content);
        actionButton = (Button)findViewById(R.id.btn1);
        moduleNameView = (TextView)findViewById(R.id.tv_module_name);


        // Any exception while reading extras is only printed, leaving whatever views were already
        // filled and the button visibility set so far.
        try {
            Intent intent=getIntent();
            String time=intent.getStringExtra("time");
            if (time!=null){
                orderTimeView.setText(time);
            }
            String content=intent.getStringExtra("content");
            if (content!=null){
                // Two full-width spaces are prepended to indent the first line of the body text.
                content="　　"+content;
                contentView.setText(content);
            }
            moduleName=intent.getStringExtra("module_name");
            if (moduleName!=null){
                // An empty module name leaves the view's existing text unchanged, the same as a
                // missing one.
                if (!moduleName.equals(""))
                    moduleNameView.setText(moduleName);
            }
            // 0 is both the default for a missing extra and the marker for no linked item, so
            // either case hides the button.
            orderId=intent.getIntExtra("order_id",0);
            if (orderId==0){
                actionButton.setVisibility(View.GONE);
            }

            moduleType=intent.getIntExtra("module_type",0);
            // Either check can hide the button, so it stays visible only when both pass, e.g.
            // order_id 57 with module_type 33.
            if (!isSupportedModuleType(moduleType)){
                actionButton.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Accepts exactly the fourteen types handled by buildTargetIntent: 11–13, 18–22, 24 and 32–36.
     * Keep the two lists in step, or a visible button would receive a null intent and do nothing.
     */
    public boolean isSupportedModuleType(int moduleType){
        if((moduleType==11)||(moduleType==12)||(moduleType==13)||(moduleType==18)||(moduleType==19)||
                (moduleType==20)||(moduleType==21)||(moduleType==22)||(moduleType==24)||(moduleType==32)||(moduleType==33)
        ||(moduleType==34)||(moduleType==35)||(moduleType==36)){
            return true;
        }else {
            return false;
        }
    }
    @Override
    public void initData() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        // The button is clickable only while visible, so the type has passed
        // isSupportedModuleType; the null check still covers any type missing from the switch.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                // The int id is sent as its decimal text, e.g. 57 becomes "57".
                intent=buildTargetIntent(String.valueOf(orderId),moduleType,intent);
                if (intent==null)
                    return;
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadData() {

    }
    //跳转详情
    public Intent buildTargetIntent(String modelId, int moduleType, Intent intent) {
        // Target screens read the id under different keys ("key", "id" or "key2"). Four types
        // share BigCaDriverActivity and are told apart by a "type" extra: 24 gives "7", 19 gives
        // "6", 20 gives "5" and 36 gives "12". The caller's intent is filled and returned, or
        // replaced by null.
        switch (moduleType) {
            case 32:
                intent.setClass(MyApplication.instance, SellCarDetails.class);
                intent.putExtra("key", modelId);
                break;
            case 33:
                intent.setClass(MyApplication.instance, BuyCarDetailsActivity.class);
                intent.putExtra("key", modelId);
                break;
            case 34:
                intent.setClass(MyApplication.instance, LetDatail.class);
                intent.putExtra("id", modelId);
                break;
            case 24:
                intent.setClass(MyApplication.instance, BigCaDriverActivity.class);
                intent.putExtra("id", modelId);
                intent.putExtra("type", "7");
                break;
            case 12:
                intent.setClass(MyApplication.instance, LeaseCarDetails.class);
                intent.putExtra("id", modelId);
                break;
            case 11:
                intent.setClass(MyApplication.instance, RecruitmentInfoActivity.class);
                intent.putExtra("key2", modelId);
                break;
            case 13:
                intent.setClass(MyApplication.instance, CartDriverDetailsActivity.class);
                intent.putExtra("key2", modelId);
                break;
            case 35:
                intent.setClass(MyApplication.instance, ApplicantInfoActivity.class);
                intent.putExtra("key", modelId);
                break;
            case 19:
                intent.setClass(MyApplication.instance, BigCaDriverActivity.class);
                intent.putExtra("id", modelId);
                intent.putExtra("type", "6");
                break;
            case 20:
                intent.setClass(MyApplication.instance, BigCaDriverActivity.class);
                intent.putExtra("id", modelId);
                intent.putExtra("type", "5");
                break;
            // Types 18, 21 and 22 all open the same product screen, with no type extra.
            case 18:
            case 21:
            case 22:
                intent.setClass(MyApplication.instance, ShopProductsGoodActivity.class);
                intent.putExtra("id", modelId);
                break;
            case 36:
                intent.setClass(MyApplication.instance, BigCaDriverActivity.class);
                intent.putExtra("id", modelId);
                intent.putExtra("type", "12");
                break;
             // An unknown type returns null, which the click listener treats as nothing to open.
             default:
                intent = null;
        }
        return intent;
    }

}
