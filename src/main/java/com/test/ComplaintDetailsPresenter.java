/*
 * Shows a complaint's history and handles the reply to it. A getcomplaintdetail result closes the
 * loading dialog and goes to showHistory, which builds one row per entry with tag, text, formatted
 * time and a strip of rounded thumbnails. Tapping a thumbnail opens the image preview with that
 * image first. A reply result closes the dialog, resets its message, and on cscode 0 toasts
 * success and finishes the screen; otherwise it toasts failure.
 */
package com.test;

import com.google.gson.reflect.TypeToken;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.myapplication.imagePicker.bean.Item;
import com.example.myapplication.imagePicker.preview.ImagePreviewActivity;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.bean.HistorySuggestBean;
import com.quabelia.app.ui.activity.ComplaintDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 投诉详情 P
 */
public class ComplaintDetailsPresenter extends BasePresenter3<ComplaintDetailsActivity> {

    /**
     * Formats entry times as year, month, day, hour and minute in the device's default time zone.
     */
    private SimpleDateFormat sdf= new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    public ComplaintDetailsPresenter(ComplaintDetailsActivity view) {
        super(view);
    }

    @Override
    public void onStart() {

    }

    private void showHistory(JSONArray array) {

        // An empty array only shows a no-data toast; listLayout is not cleared, so rows from an
        // earlier load stay visible.
        if (array.toString().equals("[]")) {
            ToastUtil.showToastForDuration(MyApplication.instance, "暂无数据", 1000);
        } else {
            // The same JSON is parsed again into beans, so list and array hold the same number of
            // entries and the loop can index both.
            ArrayList<HistorySuggestBean> list = gson.fromJson(array.toString(), new TypeToken<ArrayList<HistorySuggestBean>>() {
            }.getType());

            // Clearing before the loop keeps a reload from appending a second copy of the history.
            viewRef.get().listLayout.removeAllViews();
            for (int i = 0; i < array.length(); i++) {
                View historyView = View.inflate(viewRef.get(), R.layout.item_complaint_details, null);

                TextView tagText = historyView.findViewById(R.id.tv_tag);
                TextView contentText = historyView.findViewById(R.id.tv_content);
                TextView timeText = historyView.findViewById(R.id.tv_time);
                LinearLayout imgLayout = historyView.findViewById(R.id.ll_img);

                tagText.setText(list.get(i).tag);
                contentText.setText(list.get(i).why);
                // create_time is treated as seconds and scaled by 1000 to the milliseconds Date
                // expects.
                timeText.setText(sdf.format(new Date(list.get(i).create_time * 1000)));

                // thum holds the entry's images as JSON array text.
                JSONArray imgList = new JSONArray(list.get(i).thum);

                RequestOptions options = null;

                // The strip is cleared and filled only when thum is not a single empty entry, so
                // an entry without images keeps the layout's own content.
                if (!imgList.toString().equals("[\"\"]")) {
                    imgLayout.removeAllViews();
                    for (int j = 0; j < imgList.length(); j++) {
                        View imgView = View.inflate(viewRef.get(), R.layout.item_complaint_img, null);
                        ImageView imageView = imgView.findViewById(R.id.iv_img);
                        //  通过RequestOptions扩展功能
                        options = RequestOptions.bitmapTransform(new RoundedCorners(3));
                        try {
                            // imgList.get can throw JSONException, so a bad element only skips
                            // loading that one image.
                            ImageLoader.with(viewRef.get())
                                    .load(imgList.get(j))
                                    .apply(options)
                                    .into(imageView);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The anonymous listener needs final copies of both loop indices.
                        int finalJ = j;
                        int finalI = i;
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Preview starts at the tapped image, then wraps around to the earlier ones
                                    ArrayList<Item> items = new ArrayList<>();
                                    // thum is parsed again at tap time from the bean, not taken
                                    // from imgList.
                                    JSONArray array = new JSONArray(list.get(finalI).thum);
                                    for (int i = finalJ; i < array.length(); i++) {
                                        Item item = new Item("image");
                                        item.setPath(String.valueOf(array.get(i)));
                                        items.add(item);
                                    }
                                    // Example: with three images and the second tapped (finalJ 1),
                                    // the first loop adds images 1 and 2 and this one adds 0, so
                                    // start position 0 shows the tapped image.
                                    for (int i = 0; i < finalJ; i++) {
                                        Item item = new Item("image");
                                        item.setPath(String.valueOf(array.get(i)));
                                        items.add(item);
                                    }
                                    if(items.size()>0){
                                        ImagePreviewActivity.start(viewRef.get(), items, 0, 65281);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                        imgLayout.addView(imgView);
                    }

                }

                viewRef.get().listLayout.addView(historyView);
            }

        }

    }


    /**
     * Exceptions are only printed, so a parse failure leaves the loading dialog's dismissal as the
     * only visible change.
     */
    @Override
    public void onSuccess(String apiName, BaseCallBackBean bean) {
        try {
            if ("api/v1/complaint/getcomplaintdetail".equals(apiName)) {
                viewRef.get().loadingDialog.dismiss();
                showHistory(new JSONArray(gson.toJson(bean.data)));
            }else if("api/v1/complaint/reply".equals(apiName)){

                viewRef.get().loadingDialog.dismiss();
                // Restores the page-loading text so the next time this dialog shows it reads that
                // message.
                viewRef.get().loadingDialog.setMessage("页面加载中...");
                if (bean.cscode == 0) {
                    ToastUtil.showToastForDuration(viewRef.get(), "提交成功", 1000);
                    // Only a successful reply closes the screen; a failed reply leaves it open
                    // after the toast.
                    viewRef.get().finish();
                } else {
                    ToastUtil.showToastForDuration(viewRef.get(), "提交失败", 1000);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Both APIs close the dialog and toast the throwable's message; the reply branch also restores
     * the dialog text, as onSuccess does.
     */
    @Override
    public void onError(Throwable e, int errorCode, String apiName) {
        if ("api/v1/complaint/getcomplaintdetail".equals(apiName)) {
            viewRef.get().loadingDialog.dismiss();
            ToastUtil.showToastForDuration(viewRef.get(), e.getMessage(), 1000);
        }else if("api/v1/complaint/reply".equals(apiName)){
            viewRef.get().loadingDialog.dismiss();
            viewRef.get().loadingDialog.setMessage("页面加载中...");
            ToastUtil.showToastForDuration(viewRef.get(), e.getMessage(), 1000);
        }
    }
}
