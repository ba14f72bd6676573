/*
 * Drives the home screen fragment: it builds the list header with ten banner pagers, a category
 * grid and several listing sections, then turns server replies into rows, banners and navigation.
 * Replies reach onSuccess keyed by endpoint path. The "api/v1/img/img" reply fills the grid and
 * requests "api/v1/Userconfig/userconfig"; that reply runs applyRegionFilter and the version
 * check, and applyRegionFilter requests "api/v1/rotationchart/selectphoto", whose ten ad arrays
 * feed showBanner1 to showBanner10. Region choice lives in static fields of MyApplication, written
 * by saveRegionFilter and applyRegionFilter and read back on later calls. initViews must run
 * before any renderer, because every renderer writes into the views it stores on the fragment.
 */
package com.test;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.bean.FindPeopleListBean;
import com.quabelia.app.bean.FindWorksListBean;
import com.quabelia.app.bean.HeadViewData;
import com.quabelia.app.bean.HotShopListBean;
import com.quabelia.app.bean.NewUpdateBusinessBean;
import com.quabelia.app.bean.NewUpdateExcavatorBean;
import com.quabelia.app.bean.RotationchartBean;
import com.quabelia.app.bean.SellCarsBean;
import com.quabelia.app.bean.UserInsteadBean;
import com.quabelia.app.ui.activity.AgencyManagerActivity;
import com.quabelia.app.ui.activity.ApplicantInfoActivity;
import com.quabelia.app.ui.activity.ApplyAgencyActivity;
import com.quabelia.app.ui.activity.BuyCarDetailsActivity;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.RecruitmentInfoActivity;
import com.quabelia.app.ui.activity.SellCarDetails;
import com.quabelia.app.ui.adapter.ImmorVpAdapterMainFg;
import com.quabelia.app.ui.fragment.BottomHomeFragment;
import com.quabelia.app.utils.InitData.bean.CityBean;
import com.quabelia.app.utils.InitData.bean.ProvinceBean;
import com.quabelia.app.utils.retrofitUtils.HttpRequestUrls;
import com.quabelia.app.utils.sunUi.circularImage.CircularImage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Typed to BottomHomeFragment: viewRef.get() yields that fragment, and its public fields hold
 * every container, adapter and pager this class fills.
 */
public class BottomHomePresenter extends BasePresenter3<BottomHomeFragment> {

    /**
     * Region depth sent as the "type" parameter of the banner request: "0" for nationwide (全国),
     * "1" for a province, "2" for a city. Only applyRegionFilter sets it.
     */
    public String regionLevel = "0";
    /**
     * All renderers share the three formatters, and they use the device's default time zone.
     * SimpleDateFormat keeps internal state, so the renderers are meant to run on one thread at a
     * time.
     */
    private final SimpleDateFormat dashDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy年");
    private final SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Copied from the "cscode" field of the user config data at the end of applyRegionFilter. It
     * reads 0 when that field is absent.
     */
    public int csCode;
    /**
     * Set to 1 after the first error tip. Together with the activity's errorTipShown, it limits
     * onError to a single dialog.
     */
    public int errorShown = 0;

    public BottomHomePresenter(BottomHomeFragment view) {
        super(view);
    }

    /**
     * Renders the "api/v1/AppHomepage/businesslist" reply as one inflated row per business in
     * newBusinessContainer. Each row shows the shop name, creation date, region and logo, and
     * tapping it opens the shop screen.
     */
    public void showNewUpdateBusiness(BaseCallBackBean values) {
        try {
            // values.data is re-serialized to JSON text so org.json can read it, and the rows come
            // from its "list" array.
            JSONObject obj=new JSONObject(JsonUtil.toJson(values.data));
            JSONArray jsonArray = obj.optJSONArray("list");

            ArrayList<NewUpdateBusinessBean> data = JsonUtil.fromJson(jsonArray.toString(), new TypeToken<ArrayList<NewUpdateBusinessBean>>() {
                    }.getType());
            // Unlike the other renderers, this one clears the container before looking at the
            // size, so an empty list leaves the section empty. showExcavators fills the same
            // container, so whichever reply is rendered last decides what it shows.
            viewRef.get().newBusinessContainer.removeAllViews();

            for (int i = 0; i < data.size(); i++) {
                View view = View.inflate(MyApplication.instance, R.layout.item_new_update_business, null);
                TextView shopName = view.findViewById(R.id.tv_business_title);
                TextView time = view.findViewById(R.id.tv_business_time);
                TextView location = view.findViewById(R.id.tv_business_location);
                ImageView businessImg = view.findViewById(R.id.iv_business_img);
                View line = view.findViewById(R.id.bottom_line);
                shopName.setText(data.get(i).shop_name);
                // create_time is in seconds. Multiplying by 1000L turns it into the milliseconds
                // Date expects, and the multiplication is done in long arithmetic.
                time.setText(dashDateFormat.format(new Date(data.get(i).create_time * 1000L)));
                location.setText(StringJoinUtils.joinWithDash(data.get(i).province_name, data.get(i).city_name, data.get(i).area_name));
                RequestOptions options = new RequestOptions()
                        .transform(new RoundedCorners(3));
                ImageLoader.with(viewRef.get()).load(data.get(i).thum_logo).apply(options).into(businessImg);
                // Only the last row's divider is touched, so a list of one row shows no divider at
                // all.
                if (i == data.size() - 1) {
                    line.setVisibility(View.GONE);
                }
                // The loop index is copied to a final local so the click lambda can capture the
                // position of this row.
                final int finalI=i;
                view.setOnClickListener(v -> {
                    openBusinessDetail(data, finalI, v);
                });
                viewRef.get().newBusinessContainer.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the shop intent through ShopIntents.forShop from the row's type and id. It then
     * starts that intent for a result with request code 2, so the outcome comes back to the
     * fragment under code 2.
     */
    private void openBusinessDetail(ArrayList<NewUpdateBusinessBean> data, int position, View v) {
        String type = String.valueOf(data.get(position).type);
        String shopId = String.valueOf(data.get(position).id);
        Intent intent = new Intent();
        if (type != null && !type.equals("")) {
            intent = ShopIntents.forShop(type, shopId, intent);
            viewRef.get().startActivityForResult(intent,2);
        }
    }

    /**
     * Renders the machine list from the "api/v1/BuyyCar/maiche" reply into newBusinessContainer.
     * An empty array returns early and keeps whatever rows were already there.
     */
    private void showExcavators(JSONArray jsonArray) {
        if (jsonArray.length() > 0) {
            viewRef.get().newBusinessContainer.removeAllViews();
                    ArrayList<NewUpdateExcavatorBean> newUpdateExcavatorBeans = JsonUtil.fromJson(jsonArray.toString(), new TypeToken<ArrayList<NewUpdateExcavatorBean>>() {
                    }.getType());

            for (int i = 0; i < newUpdateExcavatorBeans.size(); i++) {
                View view = View.inflate(MyApplication.instance, R.layout.item_new_update_excavator, null);
                // price is converted to a double only for the comparison below. Other values are
                // shown as given with 万元 appended, so a price of 35.5 reads "35.5万元". A value that
                // cannot be parsed throws, which ends this list's rendering inside onSuccess's
                // catch.
                double dianhua = Double.valueOf(newUpdateExcavatorBeans.get(i).price);
                TextView dianhuatext = view.findViewById(R.id.tv_excavator_price);
                // -999 表示价格面议
                if (dianhua == -999) {
                    dianhuatext.setText("面议");
                } else {
                    dianhuatext.setText(newUpdateExcavatorBeans.get(i).price + "万元");
                }

                TextView info = view.findViewById(R.id.tv_excavator_info_add);
                info.setText(StringJoinUtils.joinWithDash(newUpdateExcavatorBeans.get(i).province_name, newUpdateExcavatorBeans.get(i).city_name, newUpdateExcavatorBeans.get(i).area_name));
                TextView create_time = view.findViewById(R.id.tv_create_time);
                create_time.setText(slashDateFormat.format(new Date(newUpdateExcavatorBeans.get(i).create_time * 1000L)));

                TextView dateTime = view.findViewById(R.id.tv_excavator_info);
                // The summary is the factory year plus 年 when factory_time is non-zero, then the
                // usage hours. For example, factory_time 0 and use_hours 1200 give "1200小时 ",
                // including the trailing space.
                StringBuilder stringBuilder = new StringBuilder();
                if (newUpdateExcavatorBeans.get(i).factory_time != 0) {
                    stringBuilder.append(yearFormat.format(new Date(newUpdateExcavatorBeans.get(i).factory_time * 1000L)));
                    stringBuilder.append(' ');
                }
                stringBuilder.append(newUpdateExcavatorBeans.get(i).use_hours);
                stringBuilder.append("小时");
                stringBuilder.append(' ');
                dateTime.setText(stringBuilder);


                ImageView excavatorImg = view.findViewById(R.id.iv_excavator_img);
                RequestOptions options = new RequestOptions()
                        .transform(new RoundedCorners(3))
                        .override(300, 300);
                ImageLoader.with(viewRef.get()).load(newUpdateExcavatorBeans.get(i).photo).apply(options).into(excavatorImg);

                TextView excavatorTitle = view.findViewById(R.id.tv_excavator_title);
                excavatorTitle.setText(newUpdateExcavatorBeans.get(i).machine_name);
                // The divider is set explicitly both ways: hidden on the last row and visible on
                // every other row.
                if (i == newUpdateExcavatorBeans.size() - 1) {
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    bottomLine.setVisibility(View.GONE);
                } else {
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    bottomLine.setVisibility(View.VISIBLE);
                }
                // The id is captured as a string and handed to BuyCarDetailsActivity under the
                // "key" extra.
                String id = String.valueOf(newUpdateExcavatorBeans.get(i).id);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyApplication.instance, BuyCarDetailsActivity.class);
                        intent.putExtra("key", id);
                        viewRef.get().startActivity(intent);
                    }
                });
                viewRef.get().newBusinessContainer.addView(view);
            }
        } else {
            return;
        }

    }

    /**
     * Fills consultShopContainer from the "list_2" array of the "api/v1/shop/azshoplist" reply.
     * Unlike the oil and parts rows, these rows also show the user name. Empty input leaves the
     * existing rows untouched.
     */
    private void showConsultShops(JSONArray jsonArray) {
        if (jsonArray.length() > 0) {
            viewRef.get().consultShopContainer.removeAllViews();
            ArrayList<HotShopListBean> hotShopListBeans = JsonUtil.fromJson(jsonArray.toString(), new TypeToken<ArrayList<HotShopListBean>>() {
            }.getType());
            for (int i = 0; i < hotShopListBeans.size(); i++) {
                View view = View.inflate(MyApplication.instance, R.layout.item_shop_fragment_one, null);
                TextView time = view.findViewById(R.id.tv_time);
                time.setText(slashDateFormat.format(new Date(hotShopListBeans.get(i).create_time * 1000L)));

                TextView name = view.findViewById(R.id.tv_name);
                name.setText(hotShopListBeans.get(i).username);

                TextView shopName = view.findViewById(R.id.shop_name);
                shopName.setText(hotShopListBeans.get(i).corporate_name);

                TextView phone = view.findViewById(R.id.tv_phone);
                phone.setText(hotShopListBeans.get(i).phone);

                TextView type = view.findViewById(R.id.type);
                TextView regionText = view.findViewById(R.id.province_name);
                // Maps the numeric shop type to its label. Codes 2 to 7 and 12 have labels; any
                // other code hides the label view, so type 9, for example, shows no tag.
                switch (hotShopListBeans.get(i).type) {

                    case 12:
                        type.setText("技术培训");
                        break;
                    case 2:
                        type.setText("保险咨询");
                        break;
                    case 3:
                        type.setText("配件");
                        break;
                    case 4:
                        type.setText("油品");
                        break;
                    case 5:
                        type.setText("维修救援");
                        break;
                    case 6:
                        type.setText("检测服务");
                        break;
                    case 7:
                        type.setText("大车司机");
                        break;
                    default:
                        type.setVisibility(View.GONE);
                        break;
                }

                regionText.setText(StringJoinUtils.joinWithDash(hotShopListBeans.get(i).province_name, hotShopListBeans.get(i).city_name, hotShopListBeans.get(i).area_name));

                ImageView excavatorImg = view.findViewById(R.id.iv_order_img);
                RequestOptions options = new RequestOptions()
                        .transform(new RoundedCorners(3))
                        .override(300, 300);
                ImageLoader.with(viewRef.get()).load(hotShopListBeans.get(i).thum_logo).apply(options).into(excavatorImg);


                if (i == hotShopListBeans.size() - 1) {
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    bottomLine.setVisibility(View.GONE);
                } else {
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    bottomLine.setVisibility(View.VISIBLE);
                }
                // Type and id are captured as strings because ShopIntents.forShop takes both as
                // text when building the intent.
                final String shopId = String.valueOf(hotShopListBeans.get(i).id);
                final String type1 = String.valueOf(hotShopListBeans.get(i).type);
                view.setOnClickListener(v -> {
                    openShopFromConsult(type1, shopId, v);
                });

                viewRef.get().consultShopContainer.addView(view);

            }
        }
    }

    /**
     * Unlike openBusinessDetail, this starts the shop screen without asking for a result. The
     * clicked view is not used.
     */
    private void openShopFromConsult(String type, String shopId, View v) {
        Intent intent = new Intent();
        viewRef.get().startActivity(ShopIntents.forShop(type, shopId, intent));
    }

    /**
     * Fills oilShopContainer from the "list_4" array. It builds rows the same way as
     * showPartsShops, with the item_shop_fragment_whole layout and no user name. Empty input keeps
     * the old rows.
     */
    private void showOilShops(JSONArray jsonArray) {
        if (jsonArray.length() > 0) {
            viewRef.get().oilShopContainer.removeAllViews();


            ArrayList<HotShopListBean> hotShopListBeans = JsonUtil.fromJson(jsonArray.toString(), new TypeToken<ArrayList<HotShopListBean>>() {
            }.getType());
            for (int i = 0; i < hotShopListBeans.size(); i++) {
                View view = View.inflate(MyApplication.instance, R.layout.item_shop_fragment_whole, null);
                TextView time = view.findViewById(R.id.tv_time);
                time.setText(slashDateFormat.format(new Date(hotShopListBeans.get(i).create_time * 1000L)));
                TextView shopName = view.findViewById(R.id.shop_name);
                shopName.setText(hotShopListBeans.get(i).corporate_name);
                TextView phone = view.findViewById(R.id.tv_phone);
                phone.setText(hotShopListBeans.get(i).phone);

                TextView type = view.findViewById(R.id.type);
                // Same label table as showConsultShops, listed in a different case order. Unknown
                // codes hide the label.
                switch (hotShopListBeans.get(i).type) {

                    case 4:
                        type.setText("油品");
                        break;
                    case 5:
                        type.setText("维修救援");
                        break;
                    case 6:
                        type.setText("检测服务");
                        break;
                    case 7:
                        type.setText("大车司机");
                        break;
                    case 2:
                        type.setText("保险咨询");
                        break;
                    case 3:
                        type.setText("配件");
                        break;
                    case 12:
                        type.setText("技术培训");
                        break;
                    default:
                        type.setVisibility(View.GONE);
                        break;
                }

                TextView regionText = view.findViewById(R.id.province_name);
                regionText.setText(StringJoinUtils.joinWithDash(hotShopListBeans.get(i).province_name, hotShopListBeans.get(i).city_name, hotShopListBeans.get(i).area_name));

                ImageView excavatorImg = view.findViewById(R.id.iv_order_img);
                RequestOptions options = new RequestOptions()
                        .transform(new RoundedCorners(3))
                        .override(300, 300);
                ImageLoader.with(viewRef.get()).load(hotShopListBeans.get(i).thum_logo).apply(options).into(excavatorImg);
                if (i == hotShopListBeans.size() - 1) {
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    bottomLine.setVisibility(View.GONE);
                } else {
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    bottomLine.setVisibility(View.VISIBLE);
                }
                final String shopId = String.valueOf(hotShopListBeans.get(i).id);
                final String type1 = String.valueOf(hotShopListBeans.get(i).type);
                view.setOnClickListener(v -> {
                    openShopFromOil(type1, shopId, v);
                });

                viewRef.get().oilShopContainer.addView(view);


            }
        }
    }

    /**
     * Starts the shop screen for an oil row. Only the captured type and id are used.
     */
    private void openShopFromOil(String type, String shopId, View v) {
        Intent intent = new Intent();
        viewRef.get().startActivity(ShopIntents.forShop(type, shopId, intent));
    }

    /**
     * Fills partsShopContainer from the "list_3" array of the shop reply. It uses the same row
     * layout and label rules as showOilShops, and empty input keeps the old rows.
     */
    private void showPartsShops(JSONArray jsonArray) {
        if (jsonArray.length() > 0) {
            viewRef.get().partsShopContainer.removeAllViews();


            ArrayList<HotShopListBean> hotShopListBeans = JsonUtil.fromJson(jsonArray.toString(), new TypeToken<ArrayList<HotShopListBean>>() {
            }.getType());
            for (int i = 0; i < hotShopListBeans.size(); i++) {
                View view = View.inflate(MyApplication.instance, R.layout.item_shop_fragment_whole, null);
                TextView time = view.findViewById(R.id.tv_time);
                time.setText(slashDateFormat.format(new Date(hotShopListBeans.get(i).create_time * 1000L)));
                TextView shopName = view.findViewById(R.id.shop_name);
                shopName.setText(hotShopListBeans.get(i).corporate_name);
                TextView phone = view.findViewById(R.id.tv_phone);
                phone.setText(hotShopListBeans.get(i).phone);

                TextView type = view.findViewById(R.id.type);
                switch (hotShopListBeans.get(i).type) {

                    case 3:
                        type.setText("配件");
                        break;

                    case 5:
                        type.setText("维修救援");
                        break;
                    case 6:
                        type.setText("检测服务");
                        break;
                    case 7:
                        type.setText("大车司机");
                        break;
                    case 4:
                        type.setText("油品");
                        break;
                    case 2:
                        type.setText("保险咨询");
                        break;
                    case 12:
                        type.setText("技术培训");
                        break;
                    default:
                        type.setVisibility(View.GONE);
                        break;
                }

                TextView regionText = view.findViewById(R.id.province_name);
                regionText.setText(StringJoinUtils.joinWithDash(hotShopListBeans.get(i).province_name, hotShopListBeans.get(i).city_name, hotShopListBeans.get(i).area_name));

                ImageView excavatorImg = view.findViewById(R.id.iv_order_img);
                RequestOptions options = new RequestOptions()
                        .transform(new RoundedCorners(3))
                        .override(300, 300);
                ImageLoader.with(viewRef.get()).load(hotShopListBeans.get(i).thum_logo).apply(options).into(excavatorImg);
                if (i == hotShopListBeans.size() - 1) {
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    bottomLine.setVisibility(View.GONE);
                } else {
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    bottomLine.setVisibility(View.VISIBLE);
                }
                final String shopId = String.valueOf(hotShopListBeans.get(i).id);
                final String type1 = String.valueOf(hotShopListBeans.get(i).type);
                view.setOnClickListener(v -> {
                    openShopFromParts(type1, shopId, v);
                });

                viewRef.get().partsShopContainer.addView(view);


            }
        }
    }

    /**
     * Starts the shop screen for a parts row without waiting for a result.
     */
    private void openShopFromParts(String type, String shopId, View v) {
        Intent intent = new Intent();
        viewRef.get().startActivity(ShopIntents.forShop(type, shopId, intent));
    }

    /**
     * Fills buyRequestContainer from the "api/v1/AppSellCar/car_search" array. Every row title
     * carries the "求购 " prefix before the machine name.
     */
    private void showSellCars(JSONArray jsonArray) {
        if (jsonArray.length() > 0) {
            viewRef.get().buyRequestContainer.removeAllViews();
            ArrayList<SellCarsBean> sellCarsBeans = JsonUtil.fromJson(jsonArray.toString(), new TypeToken<ArrayList<SellCarsBean>>() {
            }.getType());
            for (int i = 0; i < sellCarsBeans.size(); i++) {
                View view = View.inflate(MyApplication.instance, R.layout.item_sell_cars, null);
                TextView machineMessage = view.findViewById(R.id.machine_message);
                // The summary is built from optional pieces, each followed by a space: the year
                // when factory_time is non-zero, the emission label, the source label, then the
                // city name. For example, factory_time 0, discharge 4 and vehicle_source 2 give
                // "国四排放 个人车源 ", then the city name and a trailing space.
                StringBuilder stringBuilder = new StringBuilder();
                if (sellCarsBeans.get(i).factory_time != 0) {
                    stringBuilder.append(yearFormat.format(new Date(sellCarsBeans.get(i).factory_time * 1000L)));
                    stringBuilder.append(' ');
                }
                // Emission codes outside 1 to 7 add nothing, so the summary leaves that part out.
                switch (sellCarsBeans.get(i).discharge) {
                    case 1:
                        stringBuilder.append("国一排放");
                        stringBuilder.append(' ');
                        break;
                    case 2:
                        stringBuilder.append("国二排放");
                        stringBuilder.append(' ');
                        break;
                    case 3:
                        stringBuilder.append("国三排放");
                        stringBuilder.append(' ');
                        break;
                    case 4:
                        stringBuilder.append("国四排放");
                        stringBuilder.append(' ');
                        break;
                    case 5:
                        stringBuilder.append("国五排放");
                        stringBuilder.append(' ');
                        break;
                    case 6:
                        stringBuilder.append("国六排放");
                        stringBuilder.append(' ');
                        break;
                    case 7:
                        stringBuilder.append("不限排放");
                        stringBuilder.append(' ');
                        break;
                    default:
                        break;
                    //类型 1 国一，2 国二，3 国三，4 国四，5 国五，6国六，7不限
                }
                // Source codes outside 1 to 3 likewise leave out the source part.
                switch (sellCarsBeans.get(i).vehicle_source) {
                    case 1:
                        stringBuilder.append("企业车源");
                        stringBuilder.append(' ');
                        break;
                    case 2:
                        stringBuilder.append("个人车源");
                        stringBuilder.append(' ');
                        break;
                    case 3:
                        stringBuilder.append("不限车源");
                        stringBuilder.append(' ');
                        break;
                    default:
                        break;
                    //车源 vehicle_source 1 企业车源，2个人车源，3 不限
                }
                stringBuilder.append(sellCarsBeans.get(i).vehicle_city_name);
                stringBuilder.append(' ');
                machineMessage.setText(stringBuilder);


                TextView dianhuatext = view.findViewById(R.id.money);

                // The same -999 marker as in showExcavators shows 面议 in place of a price.
                double dianhua = Double.valueOf(sellCarsBeans.get(i).price);
                if (dianhua == -999) {
                    dianhuatext.setText("面议");
                } else {
                    dianhuatext.setText(sellCarsBeans.get(i).price + "万元");
                }


                TextView machineName = view.findViewById(R.id.tv_machine_name);
                machineName.setText("求购 " + sellCarsBeans.get(i).machine_name);

                ImageView excavatorImg = view.findViewById(R.id.im_machine);
                RequestOptions options = new RequestOptions()
                        .transform(new RoundedCorners(3))
                        .override(300, 300);
                ImageLoader.with(viewRef.get()).load(sellCarsBeans.get(i).head_photo).apply(options).into(excavatorImg);


                TextView regionText = view.findViewById(R.id.add);
                regionText.setText(StringJoinUtils.joinWithDash(sellCarsBeans.get(i).province_name, sellCarsBeans.get(i).city_name, sellCarsBeans.get(i).area_name));
                TextView create_time = view.findViewById(R.id.tv_create_time);
                create_time.setText(slashDateFormat.format(new Date(sellCarsBeans.get(i).create_time * 1000L)));
                if (i == sellCarsBeans.size() - 1) {
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    bottomLine.setVisibility(View.GONE);
                } else {
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    bottomLine.setVisibility(View.VISIBLE);
                }
                // SellCarDetails receives the id under the "key" extra.
                String id = String.valueOf(sellCarsBeans.get(i).id);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyApplication.instance, SellCarDetails.class);
                        intent.putExtra("key", id);
                        viewRef.get().startActivity(intent);
                    }
                });
                viewRef.get().buyRequestContainer.addView(view);
            }

        }
    }

    /**
     * Fills recruitContainer from the "api/v1/AppRecruit/work" array. Each row shows the post, pay
     * and workplace, with the poster's head_photo as its image. Empty input keeps the old rows.
     */
    private void showWorkList(JSONArray jsonArray) {
        if (jsonArray.length() > 0) {
            viewRef.get().recruitContainer.removeAllViews();
            ArrayList<FindWorksListBean> findWorksListBeans = JsonUtil.fromJson(jsonArray.toString(), new TypeToken<ArrayList<FindWorksListBean>>() {
            }.getType());
            for (int i = 0; i < findWorksListBeans.size(); i++) {
                View view = View.inflate(MyApplication.instance, R.layout.item_work_list, null);
                TextView time = view.findViewById(R.id.tv_time);
                time.setText(dashDateFormat.format(new Date(findWorksListBeans.get(i).create_time * 1000L)));

                TextView work = view.findViewById(R.id.work);
                work.setText(findWorksListBeans.get(i).post);

                TextView payPrice = view.findViewById(R.id.pay_price);
                payPrice.setText(findWorksListBeans.get(i).money);

                TextView workPlace = view.findViewById(R.id.workplace);
                workPlace.setText(findWorksListBeans.get(i).address);

                // The image goes into a CircularImage view. Glide is still asked for 3-pixel
                // rounded corners and a 300 by 300 size.
                CircularImage iv_img = view.findViewById(R.id.iv_img);
                RequestOptions options = new RequestOptions()
                        .transform(new RoundedCorners(3))
                        .override(300, 300);
                ImageLoader.with(viewRef.get()).load(findWorksListBeans.get(i).head_photo).apply(options).into(iv_img);


                if (i == findWorksListBeans.size() - 1) {
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    bottomLine.setVisibility(View.GONE);
                } else {
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    bottomLine.setVisibility(View.VISIBLE);
                }
                // The recruitment screen receives the id under "key2". The other detail screens
                // started here with an explicit extra use "key".
                String id = String.valueOf(findWorksListBeans.get(i).id);
                view.setOnClickListener(v -> {
                    openRecruitInfo(id, v);
                });
                viewRef.get().recruitContainer.addView(view);

            }
        }
    }

    private void openRecruitInfo(String id, View v) {
        Intent intent = new Intent(MyApplication.instance, RecruitmentInfoActivity.class);
        intent.putExtra("key2", id);
        viewRef.get().startActivity(intent);
    }

    /**
     * Fills jobSeekerContainer from the "api/v1/AppRecruit/select" array. It uses the same fields
     * as showWorkList, except that the image comes from photo rather than head_photo and the post
     * goes into the name view.
     */
    private void showJobList(JSONArray jsonArray) {
        if (jsonArray.length() > 0) {
            viewRef.get().jobSeekerContainer.removeAllViews();

            ArrayList<FindPeopleListBean> findPeopleListBeans = JsonUtil.fromJson(jsonArray.toString(), new TypeToken<ArrayList<FindPeopleListBean>>() {
            }.getType());
            for (int i = 0; i < findPeopleListBeans.size(); i++) {
                View view = View.inflate(MyApplication.instance, R.layout.item_job_list, null);
                TextView time = view.findViewById(R.id.tv_time);
                time.setText(dashDateFormat.format(new Date(findPeopleListBeans.get(i).create_time * 1000L)));

                TextView work = view.findViewById(R.id.name);
                work.setText(findPeopleListBeans.get(i).post);

                TextView payPrice = view.findViewById(R.id.pay_price);
                payPrice.setText(findPeopleListBeans.get(i).money);

                TextView workPlace = view.findViewById(R.id.workplace);
                workPlace.setText(findPeopleListBeans.get(i).address);

                CircularImage iv_img = view.findViewById(R.id.iv_img);
                RequestOptions options = new RequestOptions()
                        .transform(new RoundedCorners(3))
                        .override(300, 300);
                ImageLoader.with(viewRef.get()).load(findPeopleListBeans.get(i).photo).apply(options).into(iv_img);

                if (i == findPeopleListBeans.size() - 1) {
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    bottomLine.setVisibility(View.GONE);
                } else {
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    bottomLine.setVisibility(View.VISIBLE);
                }
                String id = String.valueOf(findPeopleListBeans.get(i).id);
                view.setOnClickListener(v -> {
                    openApplicantInfo(id, v);
                });
                viewRef.get().jobSeekerContainer.addView(view);

            }
        }
    }

    /**
     * The applicant screen receives the id under "key". The clicked view is unused.
     */
    private void openApplicantInfo(String id, View v) {
        Intent intent = new Intent(MyApplication.instance, ApplicantInfoActivity.class);
        intent.putExtra("key", id);
        viewRef.get().startActivity(intent);
    }

    /**
     * Records a user's region pick in MyApplication's static fields and sets regionChosen to 1, so
     * the next applyRegionFilter uses this pick instead of the server-reported location. level is
     * 0, 1 or 2 for nationwide, province or city. For a city, regionId is the city id and
     * provinceId is its province, which applyRegionFilter later looks up in RegionCache.
     */
    public void saveRegionFilter(int level, String regionName, int regionId, int provinceId) {
        MyApplication.selectedRegionName = regionName;
        MyApplication.selectedRegionId = regionId;
        MyApplication.selectedRegionLevel = level;
        MyApplication.selectedProvinceId = provinceId;
        MyApplication.regionChosen = 1;

    }

    /**
     * Works out the region for the banner request and sends it. A saved selection is used when
     * regionChosen is 1; otherwise the located province or city from the user config reply is
     * matched by name. Any result outside levels 0 to 2, or with no province, falls back to
     * nationwide. The call also stores the update url and csCode from the same reply.
     */
    public void applyRegionFilter(BaseCallBackBean values) {
        // Stays "all" if the data cannot be parsed, and a missing field reads as "". Neither value
        // matches a location branch below.
        String locationLevel = "all";
        try {
            JSONObject obj = new JSONObject(JsonUtil.toJson(values.data));
            // The reported location depth is read from the key "localtion" and compared below with
            // "province" and "city".
            locationLevel = obj.optString("localtion");

            MyApplication.updateUrl = obj.optString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both ids go out as empty strings unless a branch fills them. A nationwide choice, for
        // example, sends province_id "" and city_id "".
        String provinceId = "";
        String cityId = "";
        // A saved choice (regionChosen 1) wins over the located region.
        if (MyApplication.regionChosen == 1) {
            if (MyApplication.selectedRegionLevel == 0) {
                regionLevel = "0";
                viewRef.get().cityText.setText("全国");
                MyApplication.currentProvince = "";
            } else if (MyApplication.selectedRegionLevel == 1) {
                regionLevel = "1";
                provinceId = String.valueOf(MyApplication.selectedRegionId);
                viewRef.get().cityText.setText(MyApplication.selectedRegionName);
                MyApplication.currentProvince = MyApplication.selectedRegionName;
            } else if (MyApplication.selectedRegionLevel == 2) {
                regionLevel = "2";
                // For a city pick, the province comes from RegionCache's map, keyed by the
                // province id as text. If it is not found, both ids stay empty while regionLevel
                // is still "2".
                ProvinceBean province = RegionCache.getProvinceMap().get(String.valueOf(MyApplication.selectedProvinceId));
                if (province != null) {
                    String provinceName = String.valueOf(province.province_name);
                    provinceId = String.valueOf(province.province_id);
                    cityId = String.valueOf(MyApplication.selectedRegionId);
                    MyApplication.currentProvince = provinceName;
                }
            }
        } else {
            // Without a saved choice, the located names are matched in RegionCache and copied into
            // the selected-region fields. Later calls can then take the saved-choice path with the
            // same result.
            if (locationLevel.equals("province")) {
                if (MyApplication.currentProvince != null) {
                    viewRef.get().cityText.setText(MyApplication.currentProvince);
                    regionLevel = "1";
                    ProvinceBean province = RegionCache.findProvinceByName(MyApplication.currentProvince);
                    if (province != null) {
                        provinceId = String.valueOf(province.province_id);
                        viewRef.get().cityText.setText(MyApplication.currentProvince);
                        // A province-level selection keeps selectedProvinceId at -1, and the
                        // province id itself sits in selectedRegionId.
                        MyApplication.selectedProvinceId = -1;
                        MyApplication.selectedRegionName = MyApplication.currentProvince;
                        MyApplication.selectedRegionId = province.province_id;
                        MyApplication.selectedRegionLevel = 1;
                        MyApplication.currentProvince = MyApplication.selectedRegionName;
                    }
                }

            } else if (locationLevel.equals("city")) {
                if (MyApplication.locatedCity != null) {
                    // City level needs both names: currentProvince gives the province id and
                    // locatedCity gives the city id. If either lookup fails, the ids that were not
                    // found stay empty.
                    regionLevel = "" + 2;
                    ProvinceBean province = RegionCache.findProvinceByName(MyApplication.currentProvince);
                    if (province != null) {
                        provinceId = String.valueOf(province.province_id);
                        MyApplication.selectedProvinceId = province.province_id;
                        String provinceName = province.province_name;
                        CityBean city = RegionCache.findCityByName(MyApplication.locatedCity);
                        if (city != null) {
                            cityId = String.valueOf(city.city_id);
                            viewRef.get().cityText.setText(MyApplication.locatedCity);
                            MyApplication.selectedRegionName = MyApplication.locatedCity;
                            MyApplication.selectedRegionId = city.city_id;
                            MyApplication.selectedRegionLevel = 2;
                            MyApplication.currentProvince = provinceName;
                            MyApplication.locatedCity = MyApplication.selectedRegionName;
                        }
                    }
                }
            }
            // With no current province, the screen shows 全国 and every selection field is cleared
            // to its nationwide value.
            if ("".equals(MyApplication.currentProvince) || MyApplication.currentProvince == null) {
                regionLevel = "0";
                viewRef.get().cityText.setText("全国");
                MyApplication.selectedRegionName = "";
                MyApplication.selectedRegionId = -1;
                MyApplication.selectedRegionLevel = 0;
                MyApplication.selectedProvinceId = -1;
                MyApplication.currentProvince = "";
            }
        }
        // A selection level outside 0 to 2, reached by either path, is reset to nationwide in the
        // same way.
        if (MyApplication.selectedRegionLevel != 0
                && MyApplication.selectedRegionLevel != 1
                && MyApplication.selectedRegionLevel != 2) {
            regionLevel = "0";
            viewRef.get().cityText.setText("全国");
            MyApplication.selectedRegionName = "";
            MyApplication.selectedRegionId = -1;
            MyApplication.selectedRegionLevel = 0;
            MyApplication.selectedProvinceId = -1;
            MyApplication.currentProvince = "";
        }
        // The banner request asks for all ten ad positions, 0 to 9, filtered by the region worked
        // out above. Its reply is handled in onSuccess under "api/v1/rotationchart/selectphoto".
        HashMap<String, String> params = new HashMap<>();
        params.put("type", regionLevel);
        params.put("position", "0,1,2,3,4,5,6,7,8,9");
        params.put("province_id", provinceId);
        params.put("city_id", cityId);
        ((HomeOverScrollController) viewRef.get().presenter).sendRequest(params, "api/v1/rotationchart/selectphoto");
        // Marks the region as chosen after the first call, so from then on the saved selection
        // fields drive the filter rather than the reported location.
        MyApplication.regionChosen = 1;
        try {
            // The data is parsed a second time only to read cscode. A parse failure keeps the
            // previous csCode.
            JSONObject obj = new JSONObject(JsonUtil.toJson(values.data));
            csCode = obj.optInt("cscode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 未读消息数不为0时显示提示图标
     */
    public void showUnreadBadge(BaseCallBackBean values) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(JsonUtil.toJson(values.data));
            // This only ever shows the icon. A zero count leaves it as it was, and a missing
            // "count" field reads as 0.
            if (obj.optInt("count") != 0) {
                viewRef.get().sysNumImage.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {

    }

    /**
     * Turns a version string into major, minor and patch numbers. Everything except digits and
     * dots is removed, the text is split on dots, and at most three parts are read, with absent or
     * empty parts counting as 0. For example, "v2.10.3-beta" gives [2, 10, 3], "1.2" gives [1, 2,
     * 0] and "1..4" gives [1, 0, 4]. A part too large for int throws NumberFormatException.
     */
    private static int[] parseVersionParts(String version) {
        String[] parts = version.replaceAll("[^0-9.]", "").split("\\.");
        int[] result = new int[3];
        for (int i = 0; i < result.length && i < parts.length; i++) {
            result[i] = parts[i].isEmpty() ? 0 : Integer.parseInt(parts[i]);
        }
        return result;
    }

    /**
     * Routes each successful reply by its endpoint path to the renderer or navigation step for
     * that path. Several branches chain the next request: the grid reply asks for user config, and
     * user config leads through applyRegionFilter to the banner request.
     */
    @Override
    public void onSuccess(String action, BaseCallBackBean values) {
        try {
            if ("api/v1/img/img".equals(action)) {
                // The grid reply triggers the user config request. That request carries the last
                // known coordinates, the app version name and the push registration id, and its
                // reply drives region and update handling.
                HashMap<String, String > params = new HashMap<>();
                params.put("latitude", String.valueOf(MyApplication.lastLatitude));
                params.put("longitude", String.valueOf(MyApplication.lastLongitude));
                params.put("versionName", MyApplication.versionName);
                params.put("registration_id", MyApplication.pushRegistrationId);
                ((HomeOverScrollController) viewRef.get().presenter).sendRequest(params, "api/v1/Userconfig/userconfig");
                showHeadViewGrid(new JSONArray(JsonUtil.toJson(values.data)));
                // The refresh spinner is stopped only after the grid has been built from this
                // reply.
                viewRef.get().refreshLayout.setRefreshing(false);
            } else if ("api/v1/Userconfig/userconfig".equals(action)) {
                // Region handling runs before the version check, so the banner request goes out
                // even when the check returns early.
                applyRegionFilter(values);
                // The update check runs only when the reply's cscode is 1. Otherwise dataLoaded is
                // reset straight away.
                if (values.cscode == 1) {
                    JSONObject obj = new JSONObject(JsonUtil.toJson(values.data));
                    MyApplication.updateUrl = obj.optString("url");



                    // Versions are compared part by part: major first, then minor, then patch. For
                    // example, latest "2.4.0" against current "2.3.9" is settled at the minor step
                    // and triggers the forced prompt.
                    int[] latestParts = parseVersionParts(obj.optString("lastversion"));
                    int[] currentParts = parseVersionParts(MyApplication.versionName);

                    int latestMajor = latestParts[0];
                    int currentMajor = currentParts[0];

                    int latestMinor = latestParts[1];
                    int currentMinor = currentParts[1];

                    int latestPatch = latestParts[2];
                    int currentPatch = currentParts[2];



                    // A newer major or minor version sets forceUpdatePrompt to 1 before
                    // IndexActivity is asked to check for the update.
                    if (latestMajor > currentMajor) {
                        MyApplication.forceUpdatePrompt = 1;
                        IndexActivity ia = (IndexActivity) viewRef.get().getActivity();
                        ia.checkUpdate();

                    } else if (latestMajor == currentMajor) {

                        if(latestMinor>currentMinor){
                            MyApplication.forceUpdatePrompt = 1;
                            IndexActivity ia = (IndexActivity) viewRef.get().getActivity();
                            ia.checkUpdate();

                        }else if(latestMinor==currentMinor){
                            // A newer patch prompts once: patchUpdateState moves from 0 to 1, and
                            // then from 1 to 2 as the check is shown. A later reply with the state
                            // already at 2 shows nothing.
                            if(latestPatch>currentPatch){
                                if(MyApplication.patchUpdateState==0){
                                    MyApplication.patchUpdateState=1;

                                }
                                if(MyApplication.patchUpdateState==1){
                                    IndexActivity ia = (IndexActivity) viewRef.get().getActivity();
                                    ia.checkUpdate();
                                    MyApplication.patchUpdateState=2;

                                }
                            }else if(latestPatch==currentPatch){
                                // Equal or older remote versions set skipUpdatePrompt and return.
                                // The return also skips the dataLoaded reset below.
                                MyApplication.skipUpdatePrompt = 1;
                                //两个版本号一样
                                return;
                            }else if(latestPatch<currentPatch){
                                //我当前的版本号比较新
                                MyApplication.skipUpdatePrompt = 1;
                                return;
                            }
                        }else if(latestMinor<currentMinor){
                            MyApplication.skipUpdatePrompt = 1;
                            //我的当前版本号比较新
                            return;

                        }
                    } else if (latestMajor < currentMajor) {
                        MyApplication.skipUpdatePrompt = 1;
                        //我当前的版本号比较新
                        return;
                    }
                }
                // dataLoaded is reset to 0 after the user config, business list and unread count
                // replies. Other actions leave it unchanged.
                viewRef.get().dataLoaded=0;
            } else if("api/v1/rotationchart/selectphoto".equals(action)){
                // Each ad key feeds its own pager, from ad_1 to headerBanner through ad_10 to
                // carouselFive. A missing key gives null, and the exception it raises in that
                // banner's renderer ends this branch, so the later banners are not refreshed.
                JSONObject obj = new JSONObject(JsonUtil.toJson(values.data));
                JSONArray banner1Links = obj.optJSONArray("ad_1");
                JSONArray banner2Links = obj.optJSONArray("ad_2");
                JSONArray banner3Links = obj.optJSONArray("ad_3");
                JSONArray banner4Links = obj.optJSONArray("ad_4");
                JSONArray banner5Links = obj.optJSONArray("ad_5");
                JSONArray banner6Links = obj.optJSONArray("ad_6");
                JSONArray banner7Links = obj.optJSONArray("ad_7");
                JSONArray banner8Links = obj.optJSONArray("ad_8");
                JSONArray banner9Links = obj.optJSONArray("ad_9");
                JSONArray banner10Links = obj.optJSONArray("ad_10");
                showBanner1(banner1Links);
                showBanner2(banner2Links);
                showBanner3(banner3Links);
                showBanner4(banner4Links);
                showBanner5(banner5Links);
                showBanner6(banner6Links);
                showBanner7(banner7Links);
                showBanner8(banner8Links);
                showBanner9(banner9Links);
                showBanner10(banner10Links);
            } else if("api/v1/AppHomepage/businesslist".equals(action)){
                showNewUpdateBusiness(values);
                viewRef.get().dataLoaded=0;
            } else if("api/v1/BuyyCar/maiche".equals(action)){
                // The machine list is nested under "list" in data. The sale, job and recruitment
                // lists are the data array itself.
                JSONObject jsonObject = new JSONObject(JsonUtil.toJson(values.data));
                showExcavators(jsonObject.optJSONArray("list"));
            }  else if ("api/v1/AppSellCar/car_search".equals(action)) {
                showSellCars(new JSONArray(JsonUtil.toJson(values.data)));
            } else if("api/v1/AppRent/apprent".equals(action)){
                // The rental lists receive the whole reply, not just data, and the fragment
                // renders them itself.
                viewRef.get().renderLetList(new JSONObject(JsonUtil.toJson(values)));
            }else if ("api/v1/AppRelease/leaselist".equals(action)) {
                viewRef.get().renderLeaseCarList(new JSONObject(JsonUtil.toJson(values)));
            }  else if ("api/v1/shop/azshoplist".equals(action)) {

                // list_2, list_3 and list_4 fill the consult, parts and oil sections, in that
                // order. An exception in one renderer stops the ones after it.
                final JSONObject obj = new JSONObject(JsonUtil.toJson(values.data));
                JSONArray consultShops = obj.optJSONArray("list_2");
                JSONArray partsShops = obj.optJSONArray("list_3");
                JSONArray oilShops = obj.optJSONArray("list_4");
                showConsultShops(consultShops);
                showPartsShops(partsShops);
                showOilShops(oilShops);
            } else if ("api/v1/AppRecruit/select".equals(action)) {
                showJobList(new JSONArray(JsonUtil.toJson(values.data)));
            } else if ("api/v1/AppRecruit/work".equals(action)) {
                showWorkList(new JSONArray(JsonUtil.toJson(values.data)));
            } else if ("api/v1/news/unread".equals(action)) {
                showUnreadBadge(values);
                viewRef.get().dataLoaded=0;
            } else if("api/v1/Appadvertising/advertis_user".equals(action)){
                // The ad click report sent by openBannerLink only logs when it succeeds.
                Log.i("广告点击成功","扣费成功");
            } else if ("api/v1/applicationagency/applystate".equals(action)) {
                // cscode 1 opens agency management and, when the data's role_name is 代理商, records
                // the agent role in the user cache. Here data is parsed from its toString() rather
                // than re-serialized. Codes 2 and 3 open the application screen with extra id 1
                // and 0, and any other code does nothing.
                switch (values.cscode) {
                    case 1:
                        viewRef.get().startActivity(new Intent(MyApplication.instance, AgencyManagerActivity.class));
                        UserInsteadBean userInsteadBean =JsonUtil.fromJson(values.data.toString(), UserInsteadBean.class);
                        if (userInsteadBean != null && userInsteadBean.role_name.equals("代理商")) {
                            UserCacheManager.addAgentRole(userInsteadBean);
                        }
                        break;
                    case 2:
                        Intent in = new Intent(MyApplication.instance, ApplyAgencyActivity.class);
                        in.putExtra("id", 1);
                        viewRef.get().startActivity(in);
                        break;
                    case 3:
                        Intent intent = new Intent(MyApplication.instance, ApplyAgencyActivity.class);
                        intent.putExtra("id", 0);
                        viewRef.get().startActivity(intent);
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception in a branch is printed and swallowed, so a reply that fails to parse
            // leaves that part of the screen as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable ex, int cs, String action) {
        // A tip needs both this presenter's errorShown and the activity's errorTipShown to be 0,
        // and showing it sets both to 1. The tip text is the throwable's message.
        IndexActivity ia = (IndexActivity) viewRef.get().getActivity();
        // 错误提示只弹出一次
        if (errorShown == 0 && ia.errorTipShown == 0) {
            TipDialogUtils.showNoCancelTip(viewRef.get().getActivity(), ex.getMessage());
            errorShown = 1;
            ia.errorTipShown = 1;
        }
        // A failed grid request still stops the refresh spinner and springs the over-scroll back,
        // because the success path that does so never runs.
        if ("api/v1/img/img".equals(action)) {
            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.springBack();
        }
    }

    /**
     * Turns an ad array into RotationchartBean pages for headerBanner. The page count is the list
     * size, and each page is bound lazily by position through bindBannerItem. After the adapter is
     * notified, the pager moves to item 1 and starts auto scrolling. A null array throws at
     * toString(), which onSuccess catches.
     */
    public void showBanner1(JSONArray jsonArray) {
        final ArrayList<RotationchartBean> rotationchartBeans = JsonUtil.fromJson(jsonArray.toString(), new TypeToken<ArrayList<RotationchartBean>>() {
        }.getType());

        viewRef.get().pagerAdapterOne.setPages(rotationchartBeans.size(), R.layout.vp_item_banner_mainfg, new PageViewFiller() {
            @Override
            public void fillingView(View contentView, int position) {
                bindBannerItem(contentView, position, rotationchartBeans);
            }
        });
        viewRef.get().pagerAdapterOne.notifyDataSetChanged();
        viewRef.get().headerBanner.setCurrentItem(1);
        viewRef.get().headerBanner.startAutoScroll();
    }

    /**
     * Binds one banner page: it loads the thum image with 3-pixel rounded corners and makes a
     * click open that page's link. position indexes the list captured by the showBanner call, so
     * it must be below that list's size.
     */
    public void bindBannerItem(final View contentView, int position, final ArrayList<RotationchartBean> rotationchartBeans) {
        ImageView imageView = contentView.findViewById(R.id.auto_vp_img);
        //轮播图
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCorners(3));
        ImageLoader.with(viewRef.get()).load(rotationchartBeans.get(position).thum).apply(options).into(imageView);
        contentView.setOnClickListener(v -> {
            openBannerLink(rotationchartBeans, position, v);
        });

    }

    /**
     * Reports the click first, then acts on the local flag: 1 opens a link or an in-app screen, 3
     * opens a shop, and any other value shows the cannot-jump toast.
     */
    private void openBannerLink(ArrayList<RotationchartBean> rotationchartBeans, int position, View v) {
        String url = rotationchartBeans.get(position).url;
        int flag = rotationchartBeans.get(position).local;
        String thumbUrl = rotationchartBeans.get(position).thum;
        String id = String.valueOf(rotationchartBeans.get(position).id);
        String state = String.valueOf(rotationchartBeans.get(position).activation_state);
        HashMap<String,String >   params = new HashMap<>();
        params.put("id",id);
        ((HomeOverScrollController) viewRef.get().presenter).sendRequest(params,"api/v1/Appadvertising/advertis_user");
        if (flag == 1) {
            if (url.contains("jump=inside")) {
                // The class name is the text after the last "&to=", so
                // "...?jump=inside&to=IndexActivity" yields
                // com.quabelia.app.ui.activity.IndexActivity. Without "&to=", lastIndexOf returns
                // -1 and the name starts at the url's fourth character. An unknown class shows the
                // invalid-link toast.
                String className = "com.quabelia.app.ui.activity." + url.substring(url.lastIndexOf("&to=") + 4);
                try {
                    Class<?> cls = Class.forName(className);
                    Intent intent = new Intent(MyApplication.instance, cls);
                    viewRef.get().startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(MyApplication.instance, "不是正确的url链接", Toast.LENGTH_SHORT).show();
                }
            } else {
                try {
                    // The session token goes only to links on the app's own host; other sites get
                    // the link as it is.
                    if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(HttpRequestUrls.CurrentHost).getHost())) {
                        viewRef.get().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } else if (url.contains("?")) {
                        if (url.contains("=")) {
                            String uriStr3 = url + "&" + "token" + "=" + UserCacheManager.getUserData().token;
                            Uri uri3 = Uri.parse(uriStr3);
                            Intent intent3 = new Intent(Intent.ACTION_VIEW, uri3);
                            viewRef.get().startActivity(intent3);
                        } else {
                            String uriStr3 = url + "token" + "=" + UserCacheManager.getUserData().token;
                            Uri uri3 = Uri.parse(uriStr3);
                            Intent intent3 = new Intent(Intent.ACTION_VIEW, uri3);
                            viewRef.get().startActivity(intent3);
                        }
                    } else {
                        String uriStr1 = url + "?" + "token" + "=" + UserCacheManager.getUserData().token;
                        Uri uri1 = Uri.parse(uriStr1);
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, uri1);
                        viewRef.get().startActivity(intent1);
                    }
                } catch (Exception e) {
                    // Any exception in this block, including while reading the token, ends in the
                    // invalid-link toast.
                    e.printStackTrace();
                    Toast.makeText(MyApplication.instance, "不是正确的url链接", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (flag == 3) {
            // Shop ads need the shop type and id, and an activation_state other than "1". State
            // "1" gets the cannot-jump toast.
            String type = String.valueOf(rotationchartBeans.get(position).shop_type);
            String shopId = String.valueOf(rotationchartBeans.get(position).shop_id);
            if (shopId != null && !shopId.equals("") && type != null && !type.equals("")
                    && state != null && !state.equals("1")) {
                Intent intent = new Intent();
                viewRef.get().startActivity(ShopIntents.forShop(type, shopId, intent));
            } else {
                Toast.makeText(MyApplication.instance, "该广告无法跳转", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(MyApplication.instance, "该广告无法跳转", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same steps as showBanner1, feeding ad_2 into subBanner through pagerAdapterTwo, with a
     * lambda in place of the anonymous filler.
     */
    public void showBanner2(JSONArray jsonArray) {

        final ArrayList<RotationchartBean> rotationchartBeans = JsonUtil.fromJson(jsonArray.toString(), new TypeToken<ArrayList<RotationchartBean>>() {
        }.getType());

        viewRef.get().pagerAdapterTwo.setPages(rotationchartBeans.size(), R.layout.vp_item_banner_mainfg, (contentView, position) -> {
            bindBanner2Item(rotationchartBeans, contentView, position);
        });
        viewRef.get().pagerAdapterTwo.notifyDataSetChanged();
        viewRef.get().subBanner.setCurrentItem(1);
        viewRef.get().subBanner.startAutoScroll();
    }

    /**
     * Forwards to bindBannerItem, so all ten pagers share one page binding and one click rule.
     */
    private void bindBanner2Item(ArrayList<RotationchartBean> rotationchartBeans, View contentView, int position) {
        bindBannerItem(contentView, position, rotationchartBeans);
    }

    /**
     * Feeds ad_3 into promoBanner through pagerAdapterThree and starts it at item 1.
     */
    public void showBanner3(JSONArray jsonArray) {

        final ArrayList<RotationchartBean> rotationchartBeans = JsonUtil.fromJson(jsonArray.toString(), new TypeToken<ArrayList<RotationchartBean>>() {
        }.getType());

        viewRef.get().pagerAdapterThree.setPages(rotationchartBeans.size(), R.layout.vp_item_banner_mainfg, (contentView, position) -> {
            bindBanner3Item(rotationchartBeans, contentView, position);
        });
        viewRef.get().pagerAdapterThree.notifyDataSetChanged();
        viewRef.get().promoBanner.setCurrentItem(1);
        viewRef.get().promoBanner.startAutoScroll();
    }

    private void bindBanner3Item(ArrayList<RotationchartBean> rotationchartBeans, View contentView, int position) {
        bindBannerItem(contentView, position, rotationchartBeans);
    }

    /**
     * Feeds ad_4 into noticeBanner through pagerAdapterFour and starts it at item 1.
     */
    public void showBanner4(JSONArray jsonArray) {

        final ArrayList<RotationchartBean> rotationchartBeans = JsonUtil.fromJson(jsonArray.toString(), new TypeToken<ArrayList<RotationchartBean>>() {
        }.getType());

        viewRef.get().pagerAdapterFour.setPages(rotationchartBeans.size(), R.layout.vp_item_banner_mainfg, (contentView, position) -> {
            bindBanner4Item(rotationchartBeans, contentView, position);
        });
        viewRef.get().pagerAdapterFour.notifyDataSetChanged();
        viewRef.get().noticeBanner.setCurrentItem(1);
        viewRef.get().noticeBanner.startAutoScroll();
    }

    private void bindBanner4Item(ArrayList<RotationchartBean> rotationchartBeans, View contentView, int position) {
        bindBannerItem(contentView, position, rotationchartBeans);
    }

    /**
     * Feeds ad_5 into footerBanner through pagerAdapterFive and starts it at item 1.
     */
    public void showBanner5(JSONArray jsonArray) {

        final ArrayList<RotationchartBean> rotationchartBeans = JsonUtil.fromJson(jsonArray.toString(), new TypeToken<ArrayList<RotationchartBean>>() {
        }.getType());

        viewRef.get().pagerAdapterFive.setPages(rotationchartBeans.size(), R.layout.vp_item_banner_mainfg, (contentView, position) -> {
            bindBanner5Item(rotationchartBeans, contentView, position);
        });
        viewRef.get().pagerAdapterFive.notifyDataSetChanged();
        viewRef.get().footerBanner.setCurrentItem(1);
        viewRef.get().footerBanner.startAutoScroll();
    }

    private void bindBanner5Item(ArrayList<RotationchartBean> rotationchartBeans, View contentView, int position) {
        bindBannerItem(contentView, position, rotationchartBeans);
    }

    /**
     * Feeds ad_6 into carouselOne through pagerAdapterSix and starts it at item 1.
     */
    public void showBanner6(JSONArray jsonArray) {

        final ArrayList<RotationchartBean> rotationchartBeans = JsonUtil.fromJson(jsonArray.toString(), new TypeToken<ArrayList<RotationchartBean>>() {
        }.getType());

        viewRef.get().pagerAdapterSix.setPages(rotationchartBeans.size(), R.layout.vp_item_banner_mainfg, (contentView, position) -> {
            bindBanner6Item(rotationchartBeans, contentView, position);
        });
        viewRef.get().pagerAdapterSix.notifyDataSetChanged();
        viewRef.get().carouselOne.setCurrentItem(1);
        viewRef.get().carouselOne.startAutoScroll();
    }

    private void bindBanner6Item(ArrayList<RotationchartBean> rotationchartBeans, View contentView, int position) {
        bindBannerItem(contentView, position, rotationchartBeans);
    }

    /**
     * Feeds ad_7 into carouselTwo through pagerAdapterSeven and starts it at item 1.
     */
    public void showBanner7(JSONArray jsonArray) {

        final ArrayList<RotationchartBean> rotationchartBeans = JsonUtil.fromJson(jsonArray.toString(), new TypeToken<ArrayList<RotationchartBean>>() {
        }.getType());

        viewRef.get().pagerAdapterSeven.setPages(rotationchartBeans.size(), R.layout.vp_item_banner_mainfg, (contentView, position) -> {
            bindBanner7Item(rotationchartBeans, contentView, position);
        });
        viewRef.get().pagerAdapterSeven.notifyDataSetChanged();
        viewRef.get().carouselTwo.setCurrentItem(1);
        viewRef.get().carouselTwo.startAutoScroll();
    }

    private void bindBanner7Item(ArrayList<RotationchartBean> rotationchartBeans, View contentView, int position) {
        bindBannerItem(contentView, position, rotationchartBeans);
    }

    /**
     * Feeds ad_8 into carouselThree through pagerAdapterEight and starts it at item 1.
     */
    public void showBanner8(JSONArray jsonArray) {

        final ArrayList<RotationchartBean> rotationchartBeans = JsonUtil.fromJson(jsonArray.toString(), new TypeToken<ArrayList<RotationchartBean>>() {
        }.getType());

        viewRef.get().pagerAdapterEight.setPages(rotationchartBeans.size(), R.layout.vp_item_banner_mainfg, (contentView, position) -> {
            bindBanner8Item(rotationchartBeans, contentView, position);
        });
        viewRef.get().pagerAdapterEight.notifyDataSetChanged();
        viewRef.get().carouselThree.setCurrentItem(1);
        viewRef.get().carouselThree.startAutoScroll();
    }

    private void bindBanner8Item(ArrayList<RotationchartBean> rotationchartBeans, View contentView, int position) {
        bindBannerItem(contentView, position, rotationchartBeans);
    }

    /**
     * Feeds ad_9 into carouselFour through pagerAdapterNine and starts it at item 1.
     */
    public void showBanner9(JSONArray jsonArray) {

        final ArrayList<RotationchartBean> rotationchartBeans = JsonUtil.fromJson(jsonArray.toString(), new TypeToken<ArrayList<RotationchartBean>>() {
        }.getType());

        viewRef.get().pagerAdapterNine.setPages(rotationchartBeans.size(), R.layout.vp_item_banner_mainfg, (contentView, position) -> {
            bindBanner9Item(rotationchartBeans, contentView, position);
        });
        viewRef.get().pagerAdapterNine.notifyDataSetChanged();
        viewRef.get().carouselFour.setCurrentItem(1);
        viewRef.get().carouselFour.startAutoScroll();
    }

    private void bindBanner9Item(ArrayList<RotationchartBean> rotationchartBeans, View contentView, int position) {
        bindBannerItem(contentView, position, rotationchartBeans);
    }

    /**
     * Feeds ad_10 into carouselFive through pagerAdapterTen and starts it at item 1.
     */
    public void showBanner10(JSONArray jsonArray) {

        final ArrayList<RotationchartBean> rotationchartBeans = JsonUtil.fromJson(jsonArray.toString(), new TypeToken<ArrayList<RotationchartBean>>() {
        }.getType());

        viewRef.get().pagerAdapterTen.setPages(rotationchartBeans.size(), R.layout.vp_item_banner_mainfg, (contentView, position) -> {
            bindBanner10Item(rotationchartBeans, contentView, position);
        });
        viewRef.get().pagerAdapterTen.notifyDataSetChanged();
        viewRef.get().carouselFive.setCurrentItem(1);
        viewRef.get().carouselFive.startAutoScroll();
    }

    private void bindBanner10Item(ArrayList<RotationchartBean> rotationchartBeans, View contentView, int position) {
        bindBannerItem(contentView, position, rotationchartBeans);
    }

    /**
     * Keeps only entries with is_show equal to 1 and publishes them in
     * MyApplication.headViewDataList. The column count is chosen from their number: 6 gives 3, 8
     * gives 4, and 10 or 15 give 5. Any other count keeps the grid's current setting, so 9 shown
     * entries out of 12, for example, leave the columns unchanged.
     */
    public void showHeadViewGrid(JSONArray jsonArray) {
        final ArrayList<HeadViewData> headViewDatas = JsonUtil.fromJson(jsonArray.toString(), new TypeToken<ArrayList<HeadViewData>>() {
        }.getType());
        final ArrayList<HeadViewData> headViewDatasActual = new ArrayList<>();
        for (HeadViewData hvd : headViewDatas) {
            if (hvd.is_show == 1) {
                headViewDatasActual.add(hvd);
            }
        }

        MyApplication.headViewDataList = headViewDatasActual;
        if (headViewDatasActual.size() == 6) {
            viewRef.get().categoryGrid.setNumColumns(3);
        } else if (headViewDatasActual.size() == 8) {
            viewRef.get().categoryGrid.setNumColumns(4);
        } else if (headViewDatasActual.size() == 10) {
            viewRef.get().categoryGrid.setNumColumns(5);
        } else if (headViewDatasActual.size() == 15) {
            viewRef.get().categoryGrid.setNumColumns(5);
        }

        viewRef.get().menuAdapter.setHeadViewData(headViewDatasActual);
        viewRef.get().menuAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates the list header once and stores its views on the fragment. Each of the ten banner
     * pagers gets its own ImmorVpAdapterMainFg built with the fragment context, and the grid gets
     * a HeadGridAdapter built with the activity. It must run before any reply renderer, since all
     * of them read these fields.
     */
    public void initViews() {
        View v = View.inflate(MyApplication.instance, R.layout.bottom_home_fragment_header, null);

        viewRef.get().headerBanner = v.findViewById(R.id.home_view_pager1);
        viewRef.get().pagerAdapterOne = new ImmorVpAdapterMainFg(viewRef.get().getContext());
        viewRef.get().headerBanner.setAdapter(viewRef.get().pagerAdapterOne);

        viewRef.get().subBanner = v.findViewById(R.id.home_view_pager2);
        viewRef.get().pagerAdapterTwo = new ImmorVpAdapterMainFg(viewRef.get().getContext());
        viewRef.get().subBanner.setAdapter(viewRef.get().pagerAdapterTwo);

        viewRef.get().promoBanner = v.findViewById(R.id.home_view_pager3);
        viewRef.get().pagerAdapterThree = new ImmorVpAdapterMainFg(viewRef.get().getContext());
        viewRef.get().promoBanner.setAdapter(viewRef.get().pagerAdapterThree);

        viewRef.get().noticeBanner = v.findViewById(R.id.home_view_pager4);
        viewRef.get().pagerAdapterFour = new ImmorVpAdapterMainFg(viewRef.get().getContext());
        viewRef.get().noticeBanner.setAdapter(viewRef.get().pagerAdapterFour);

        viewRef.get().footerBanner = v.findViewById(R.id.home_view_pager5);
        viewRef.get().pagerAdapterFive = new ImmorVpAdapterMainFg(viewRef.get().getContext());
        viewRef.get().footerBanner.setAdapter(viewRef.get().pagerAdapterFive);

        viewRef.get().carouselOne = v.findViewById(R.id.home_view_pager6);
        viewRef.get().pagerAdapterSix = new ImmorVpAdapterMainFg(viewRef.get().getContext());
        viewRef.get().carouselOne.setAdapter(viewRef.get().pagerAdapterSix);

        viewRef.get().carouselTwo = v.findViewById(R.id.home_view_pager7);
        viewRef.get().pagerAdapterSeven = new ImmorVpAdapterMainFg(viewRef.get().getContext());
        viewRef.get().carouselTwo.setAdapter(viewRef.get().pagerAdapterSeven);

        viewRef.get().carouselThree = v.findViewById(R.id.home_view_pager8);
        viewRef.get().pagerAdapterEight = new ImmorVpAdapterMainFg(viewRef.get().getContext());
        viewRef.get().carouselThree.setAdapter(viewRef.get().pagerAdapterEight);

        viewRef.get().carouselFour = v.findViewById(R.id.home_view_pager9);
        viewRef.get().pagerAdapterNine = new ImmorVpAdapterMainFg(viewRef.get().getContext());
        viewRef.get().carouselFour.setAdapter(viewRef.get().pagerAdapterNine);

        viewRef.get().carouselFive = v.findViewById(R.id.home_view_pager10);
        viewRef.get().pagerAdapterTen = new ImmorVpAdapterMainFg(viewRef.get().getContext());
        viewRef.get().carouselFive.setAdapter(viewRef.get().pagerAdapterTen);

        viewRef.get().categoryGrid = v.findViewById(R.id.home_fragment_gridView);
        viewRef.get().menuAdapter = new HeadGridAdapter(viewRef.get().getActivity());
        viewRef.get().categoryGrid.setAdapter(viewRef.get().menuAdapter);

        // Each section has a container and a "more" view. The containers are what the renderers
        // clear and refill.
        viewRef.get().newBusinessContainer = v.findViewById(R.id.ll_new_update_business);
        viewRef.get().moreBuyCarView = v.findViewById(R.id.more_sell_car);
        viewRef.get().buyRequestContainer = v.findViewById(R.id.ll_buy_car);
        viewRef.get().moreSellCarView = v.findViewById(R.id.more_buy_car);
        viewRef.get().letListContainer = v.findViewById(R.id.ll_chuzu);
        viewRef.get().moreLeaseView = v.findViewById(R.id.more_chuzu);
        viewRef.get().leaseListContainer = v.findViewById(R.id.ll_qiuzu);
        viewRef.get().moreRentView = v.findViewById(R.id.more_qiuzu);
        viewRef.get().consultShopContainer = v.findViewById(R.id.ll_zixun);
        viewRef.get().moreConsultView = v.findViewById(R.id.more_zixun);
        viewRef.get().oilShopContainer = v.findViewById(R.id.ll_oil);
        viewRef.get().moreOilView = v.findViewById(R.id.more_oil);
        viewRef.get().partsShopContainer = v.findViewById(R.id.ll_parts);
        viewRef.get().morePartsView = v.findViewById(R.id.more_parts);
        viewRef.get().recruitContainer = v.findViewById(R.id.ll_zhaoren);
        viewRef.get().moreRecruitView = v.findViewById(R.id.more_zhaoren);
        viewRef.get().jobSeekerContainer = v.findViewById(R.id.ll_qiuzhi);
        viewRef.get().moreJobSeekView = v.findViewById(R.id.more_qiuzhi);
        // The header goes into excavatorAdapter only after every field above has been assigned.
        viewRef.get().excavatorAdapter.addHeaderView(v);
    }
}
