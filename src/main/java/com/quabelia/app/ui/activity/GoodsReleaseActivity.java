/*
 * Form for publishing a new goods item for a shop. initView reads the shop id and type from the
 * intent and maps the type code to a goods-type label. Tapping the logo asks the presenter for
 * storage permission; once both storage permissions are granted, the model opens the image picker,
 * and the picked file's path goes to the presenter for upload, whose URL is then read from the
 * model's ossUrl. The description comes back from RichEditionActivity. Confirm checks the fields
 * in a fixed order and then posts everything to the add_goods endpoint while the loading dialog is
 * shown.
 */
package com.quabelia.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.GoodsReleaseCallback;
import com.test.GoodsReleasePresenter;
import com.test.LoadingDialog;
import com.test.ToastUtil;
import com.test.UriPathUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoodsReleaseActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public ImageView logoImage;
    public EditText shopNameEdit;
    public EditText productIdEdit;
    public EditText priceEdit;
    /**
     * These start as "", but the intent can overwrite shopId and shopType with null. The confirm
     * handler checks for both null and empty.
     */
    public String shopId = "";
    public  String shopType = "";
    /**
     * Stays "" for any type code other than 2, 3 or 4, and is still sent as "type".
     */
    public  String goodsType = "";
    private TextView describeText;
    private RelativeLayout describeLayout;
    /**
     * Filled only by the rich-editor result in onActivityResult. Until then, confirm stops at the
     * description check.
     */
    public String goodsDesc = "";

    public Button confirmButton;
    public LoadingDialog loadingDialog;

    @Override
    public Object createPresenter() {
        return buildPresenter();
    }

    @Override
    public Object createModel() {
        return buildModel();
    }

    protected GoodsReleasePresenter buildPresenter() {
        return new GoodsReleasePresenter(this);
    }

    protected GoodsReleaseCallback buildModel() {
        return new GoodsReleaseCallback(this);
    }

    @Override
    public void initView() {
        // The dialog is created with the upload message. Confirm switches the message before
        // showing it for the add-goods request.
        loadingDialog=new LoadingDialog(this);
        loadingDialog.setMessage("上传图片中...");
        backButton = (ImageView) this.findViewById(R.id.left_back);

        fixTitlePadding(findViewById(R.id.rl_title));
        logoImage = (ImageView) this.findViewById(R.id.upload_LOGO);
        shopNameEdit = (EditText) this.findViewById(R.id.et_shop_name);
        productIdEdit = (EditText) this.findViewById(R.id.et_product_id);
        priceEdit = (EditText) this.findViewById(R.id.et_price);
        confirmButton = (Button) this.findViewById(R.id.btn_confirom);
        describeText = (TextView) this.findViewById(R.id.tv_describe);
        describeLayout = (RelativeLayout) this.findViewById(R.id.rl_describe);
        // Reading the extras is wrapped in a try block, so an exception here is only printed and
        // the fields keep whatever they held.
        try {
            Intent intent = this.getIntent();
            shopId = intent.getStringExtra("shop_id");
            shopType = intent.getStringExtra("shop_type");
            // A switch on a null String throws, so null and empty types are skipped, which leaves
            // goodsType empty.
            if (shopType!=null&&!shopType.equals("")){
                switch (shopType){
                    case "2":
                        goodsType= "保险";
                        break;
                    case "3":
                        goodsType= "配件";
                        break;
                    case "4":
                        goodsType= "油品";
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_release;
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        logoImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        describeLayout.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }
    /**
     * 判断是否为数字
     */
    public  boolean isNumeric(String str){
        // Requires an optional minus sign, one or more digits, and an optional dot followed by at
        // least one digit. The whole string must match. "12.5" and "-3" pass, while ".5", "12.",
        // "1e3" and "" fail.
        Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.upload_LOGO:
                ((GoodsReleasePresenter) presenter).requestStoragePermission();
                break;
            case R.id.rl_describe:
                // Opens the rich editor with goodTag=1 under request code 6. Its result is read in
                // onActivityResult when resultCode is 600.
                Intent intent = new Intent(MyApplication.instance, RichEditionActivity.class);
                intent.putExtra("goodTag",1);
                startActivityForResult(intent,6);
                break;
                case R.id.btn_confirom:
                    // Without a shop id and type, the submit stops silently with no message.
                    if (shopId==null||shopType==null||shopId.equals("")||shopType.equals("")){
                        return;
                    }
                    String goodsName = shopNameEdit.getText().toString().trim();
                    String productId = productIdEdit.getText().toString().trim();
                    String price = priceEdit.getText().toString().trim();
                    // The checks run in order: name, product number, price, description, then
                    // thumbnail. The first failure shows its toast and ends the click.
                    if (goodsName.equals("")){
                        Toast.makeText(MyApplication.instance,"请输入商品名称",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (productId.equals("")){
                        Toast.makeText(MyApplication.instance,"请输入商品编号",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!isNumeric(price)){
                        Toast.makeText(MyApplication.instance,"请输入正确的价格",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (goodsDesc==null||goodsDesc.equals("")) {
                        Toast.makeText(MyApplication.instance,"请输入商品描述",Toast.LENGTH_LONG).show();
                        return;
                    }

                    // An empty ossUrl means no thumbnail URL is held yet, so the submit waits for
                    // a successful upload.
                    if (((GoodsReleaseCallback)model).ossUrl.equals("")) {
                        Toast.makeText(MyApplication.instance,"请上传缩略图",Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The price is sent as the text the user typed, already checked by isNumeric.
                    // The thumbnail is sent as the stored URL.
                    HashMap<String, String> param = new HashMap<>();
                    param.put("shop_id",shopId );
                    param.put("shop_type",shopType );
                    param.put("number", productId);
                    param.put("goods_name", goodsName);
                    param.put("goods_desc", goodsDesc);
                    param.put("price", price);
                    param.put("type", goodsType);
                    param.put("goods_thum", ((GoodsReleaseCallback) model).ossUrl);
                    ((GoodsReleasePresenter)presenter).request(param, "api/v1/goods/add_goods");

                    // The dialog is shown right after the request is issued. This screen does not
                    // hide it.
                    loadingDialog.setMessage("请求中...");
                    loadingDialog.show();
                    break;
                }
            }

    //判断是否拥有权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reads the current permission state instead of grantResults. Both read and write must be
        // granted before the picker opens.
        boolean readGranted = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean writeGranted = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (requestCode == 100) {
            if (readGranted && writeGranted) {//已经全部授权，打开相册
                ((GoodsReleaseCallback) model).openImagePicker();
            } else {
                Toast.makeText(MyApplication.instance, "打开系统相册需设置必要权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //打开相册获取到图片
        if (resultCode == RESULT_OK && requestCode == 300) {
            if (data == null){
                Toast.makeText(MyApplication.instance, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                return;
            }
            Uri imageUri = data.getData();
            // A URI that cannot be resolved to a file path ends the handling without any message.
            String path = UriPathUtils.getPath(MyApplication.instance, imageUri);
            if (path == null) {
                return;
            }

            // Takes the extension from the last dot, including the dot. "/x/pic.png" gives ".png"
            // and is uploaded, a path with no dot gives "", and only ".webp" is refused.
            String typeStr = path.lastIndexOf(".") < 0 ? "" : path.substring(path.lastIndexOf("."),path.length());
            if (typeStr.equals(".webp")){
                ToastUtil.showToastForDuration(MyApplication.instance,"请上传jpg或png格式的图片",1000);
                return;
            }else {
                ((GoodsReleasePresenter) presenter).uploadImage(path);
            }

        }
        // A rich-editor result with code 600 carries the description in the "diarys" extra. The
        // label then only marks the description as entered.
        if (requestCode == 6 && resultCode == 600) {
            goodsDesc =data.getStringExtra("diarys");
            describeText.setText("已输入");

        }
    }

}
