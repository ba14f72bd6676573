/*
 * Shows the app's home tab. It builds a list, a pull-to-refresh layout and a loading dialog, then
 * sends every home-page request through the HomeOverScrollController presenter. loadData restores
 * the saved city label and then requests the banner images, six listings and the shop list, all on
 * the first call. renderLetList and renderLeaseCarList turn a response's data.list array into
 * inflated rows in their containers. Clicks on the header, the "more" links and the menu grid each
 * open a screen. The city picker's result saves a region filter on the BottomHomePresenter model
 * and calls loadData again. initView must run before initData and loadData, because both use the
 * views and the dialog it assigns.
 */
package com.quabelia.app.ui.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.galrarel.AutoScrollViewPager;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.bean.LeaseCarBean;
import com.quabelia.app.bean.LetBean;
import com.quabelia.app.ui.activity.AboutUsActivity;
import com.quabelia.app.ui.activity.AgencyManagerActivity;
import com.quabelia.app.ui.activity.BuyCarsActivity;
import com.quabelia.app.ui.activity.ChangeAreaListActivity;
import com.quabelia.app.ui.activity.ChooseTypeActivity;
import com.quabelia.app.ui.activity.FindWorkersActivity;
import com.quabelia.app.ui.activity.HomeSearchTwo;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.LeaseCarDetails;
import com.quabelia.app.ui.activity.LeaseCarsActivity;
import com.quabelia.app.ui.activity.LetActivity;
import com.quabelia.app.ui.activity.LetDatail;
import com.quabelia.app.ui.activity.LookingForJobsActivity;
import com.quabelia.app.ui.activity.SellCarsActivity;
import com.quabelia.app.ui.activity.ShopHighQualityActivity;
import com.quabelia.app.ui.activity.TestingOrganizationActivity;
import com.quabelia.app.ui.adapter.ImmorVpAdapterMainFg;
import com.quabelia.app.ui.adapter.NewUpdateExcavatorAdapter;
import com.quabelia.app.utils.InitData.bean.CityBean;
import com.quabelia.app.utils.utilViews.MeasureGridView;
import com.test.BottomHomePresenter;
import com.test.HeadGridAdapter;
import com.test.HomeOverScrollController;
import com.test.ImageLoader;
import com.test.LoadingDialog;
import com.test.RegionCache;
import com.test.SpUtil;
import com.test.StringJoinUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles every header and "more" link click in the single onClick switch, keyed on view id. Grid
 * items go to a separate listener that is keyed on the item's name.
 */
public class BottomHomeFragment extends BaseFragment implements View.OnClickListener {
    //首页轮播图
    public AutoScrollViewPager headerBanner, subBanner, promoBanner, noticeBanner, footerBanner;
    public AutoScrollViewPager carouselOne, carouselTwo, carouselThree, carouselFour, carouselFive;
    //轮播适配器
    public ImmorVpAdapterMainFg pagerAdapterOne, pagerAdapterTwo, pagerAdapterThree, pagerAdapterFour, pagerAdapterFive, pagerAdapterSix, pagerAdapterSeven;
    public ImmorVpAdapterMainFg pagerAdapterEight, pagerAdapterNine, pagerAdapterTen;
    //全部九宫格
    public MeasureGridView categoryGrid;
    /**
     * Its item listener is set in initData, so it must be assigned before initData runs.
     */
    public HeadGridAdapter menuAdapter;
    public NewUpdateExcavatorAdapter excavatorAdapter;
    //最新上架二手挖机
    public RecyclerView listRecycler;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayoutManager layoutManager;
    public LinearLayout newBusinessContainer,buyRequestContainer;
    public int pageSize = 10;
    /**
     * Holds the listener that the presenter's attachTouchListener returns during initView.
     */
    public HomeOverScrollController.HomeOverScrollListener touchListener;
    /**
     * Restored in loadData from the saved JSON string array, and the first entry becomes the city
     * label. The list is kept between calls, so earlier entries stay when the saved string is
     * empty.
     */
    public ArrayList<String> cityList = new ArrayList<>();
    /**
     * initView and every request call cast presenter to HomeOverScrollController, so an override
     * must return that type or a subclass of it.
     */
    protected HomeOverScrollController makePresenter() {
        return new HomeOverScrollController(this);
    }
    public Gson gson = new Gson();
    @Override
    public Object createPresenter() {
        return makePresenter();
    }
    /**
     * initView, loadData and onActivityResult cast model to BottomHomePresenter, so an override
     * must return that type or a subclass of it.
     */
    protected BottomHomePresenter buildModel() {
        return new BottomHomePresenter(this);
    }
    @Override
    public Object createModel() {
        // The model field is this BottomHomePresenter, and it is cast back to that type for
        // initViews, saveRegionFilter and errorShown.
        return buildModel();
    }
    public RelativeLayout sysNoticeLayout;//消息通知
    public TextView cityText;
    public RelativeLayout searchButton;//搜索
    public ImageView sysNumImage;
    /**
     * Starts at 0 and becomes 1 once loadData has sent its requests. From then on, loadData only
     * refreshes the city label unless the inherited loaded flag is true.
     */
    public int dataLoaded = 0;
    public TextView moreSellCarView, moreBuyCarView, moreLeaseView, moreRentView, moreConsultView, moreJobSeekView, moreRecruitView, moreOilView,morePartsView;
    //头部展示
    public LinearLayout cityContainer;
    //精选车辆
    public LinearLayout oilShopContainer,consultShopContainer,leaseListContainer,letListContainer,
            jobSeekerContainer,partsShopContainer,recruitContainer;
    /**
     * Formats create_time values, which are in seconds and are multiplied by 1000L before use, as
     * year/month/day in the device's default time zone.
     */
    private final SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
    public LoadingDialog dialog;

    @Override
    public void initView() {
        MyApplication.densityDpi = 0;
        sysNoticeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sys_notice);
        //最新上架二手挖机
        listRecycler = (RecyclerView) rootView.findViewById(R.id.id_recycler_view);
        // The adapter starts with no data. The model fills it after initViews.
        excavatorAdapter = new NewUpdateExcavatorAdapter(
                R.layout.item_new_update_excavator, null, this);
        //swipeRefreshLayout
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(refreshLayout);

        layoutManager = new LinearLayoutManager(getActivity());
        listRecycler.setLayoutManager(layoutManager);
        ((BottomHomePresenter) model).initViews();
        // Runs after the model's initViews and before the adapter is attached, so the listener
        // exists once the list can show rows.
        touchListener = ((HomeOverScrollController) presenter).attachTouchListener();
        listRecycler.setAdapter(excavatorAdapter);
        //导航栏
        View statusBar = rootView.findViewById(R.id.ll_bottom_home_title);
        fixTitlePadding(statusBar);
        //头部功能部分
        searchButton = (RelativeLayout) rootView.findViewById(R.id.rl_search_btn);
        cityContainer = (LinearLayout) rootView.findViewById(R.id.rl_city);
        cityText = (TextView) rootView.findViewById(R.id.tv_city);
        // Draws the city label with fake bold on its paint rather than with a bold typeface.
        cityText.getPaint().setFakeBoldText(true);
        dialog = new LoadingDialog(getContext());
        dialog.setMessage("正在请求");
        // With cancelable false, the back key cannot dismiss the dialog while a request is
        // running.
        dialog.setCancelable(false);
        sysNumImage= (ImageView) rootView.findViewById(R.id.tv_sys_num);
    }

    @Override
    public void initData() {
        // Every click below goes to onClick. All of these views and menuAdapter must be non-null
        // by this point, or the first setOnClickListener throws.
        sysNoticeLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cityContainer.setOnClickListener(this);
        moreSellCarView.setOnClickListener(this);
        moreBuyCarView.setOnClickListener(this);
        moreLeaseView.setOnClickListener(this);
        moreRentView.setOnClickListener(this);
        moreConsultView.setOnClickListener(this);
        moreJobSeekView.setOnClickListener(this);
        moreRecruitView.setOnClickListener(this);
        moreOilView.setOnClickListener(this);
        morePartsView.setOnClickListener(this);


        // Branches on the item's displayed name, not on its position, so a renamed label falls
        // into default and does nothing. The title and type pairs here match the ones in onClick
        // for insurance (2), oil (4) and parts (3), and must be changed together.
        menuAdapter.setOnItemClickListener((name, extra, position) -> {
            switch (name) {
                case "我要求租":
                    startActivity(new Intent(getActivity(), LetActivity.class));
                    break;
                case "我要转场":
                    startActivity(new Intent(getActivity(), ChangeAreaListActivity.class));
                    break;
                case "我要求职":
                    startActivity(new Intent(getActivity(), LookingForJobsActivity.class));
                    break;
                case "我要招人":
                    startActivity(new Intent(getActivity(), FindWorkersActivity.class));
                    break;
                case "我要买车":
                    startActivity(new Intent(getActivity(), BuyCarsActivity.class));
                    break;
                case "我要卖车":
                    startActivity(new Intent(getActivity(), SellCarsActivity.class));
                    break;
                case "我要出租":
                    startActivity(new Intent(getActivity(), LeaseCarsActivity.class));
                    break;
                case "保险咨询": {
                    Intent intent = new Intent(getActivity(), ShopHighQualityActivity.class);
                    intent.putExtra("title", "咨询保险");
                    intent.putExtra("type", "2");
                    startActivity(intent);
                    break;
                }
                case "油品商家": {
                    Intent intent = new Intent(getActivity(), TestingOrganizationActivity.class);
                    intent.putExtra("title", "油品商家");
                    intent.putExtra("type", "4");
                    startActivity(intent);
                    break;
                }
                case "配件商家": {
                    Intent intent = new Intent(getActivity(), TestingOrganizationActivity.class);
                    intent.putExtra("title", "配件商家");
                    intent.putExtra("type", "3");
                    startActivity(intent);
                    break;
                }
                case "检测服务": {
                    Intent intent = new Intent(getActivity(), TestingOrganizationActivity.class);
                    intent.putExtra("title", "检测服务");
                    intent.putExtra("type", "6");
                    startActivity(intent);
                    break;
                }
                case "维修救援": {
                    Intent intent = new Intent(getActivity(), TestingOrganizationActivity.class);
                    intent.putExtra("title", "维修救援");
                    intent.putExtra("type", "5");
                    startActivity(intent);
                    break;
                }
                case "大车司机": {
                    Intent intent = new Intent(getActivity(), TestingOrganizationActivity.class);
                    intent.putExtra("title", "大车司机");
                    intent.putExtra("type", "7");
                    startActivity(intent);
                    break;
                }
                case "技术培训": {
                    Intent intent = new Intent(getActivity(), TestingOrganizationActivity.class);
                    intent.putExtra("title", "技术培训");
                    intent.putExtra("type", "12");
                    startActivity(intent);
                    break;
                }
                case "我要代理":
                    // With agentRole 2 the agency screen opens directly. Otherwise the application
                    // state is requested first.
                    if (MyApplication.agentRole == 2) {
                        startActivity(new Intent(getActivity(), AgencyManagerActivity.class));
                    } else {
                        // Sends an empty parameter map. Any handling of the reply happens in the
                        // presenter, not in this listener.
                        HashMap<String, String> hashMap = new HashMap<>();
                        ((HomeOverScrollController) presenter).request(hashMap, "api/v1/applicationagency/applystate");
                    }
                    break;
                default:
                    break;
            }

        });

    }

    @Override
    public void loadData() {
        // The saved list is restored only while the label still reads 选择城市, so a city the user has
        // picked is never overwritten here.
        String city = cityText.getText().toString().trim();
        if (city.equals("选择城市")) {
            // The saved value is a JSON string array. For example, ["A","B"] becomes a cityList of
            // [A, B], and the label then shows A.
            String citys = SpUtil.getString(MyApplication.instance, "selected_cities", "cities");
            // An empty saved string skips parsing and keeps whatever cityList already holds.
            if(!citys.equals("")){
                cityList = gson.fromJson(citys,new TypeToken<ArrayList<String>>(){}.getType());
            }
            // Falls back to userCity only when no saved city could be restored and userCity is
            // non-empty.
            if(cityList.size()==0&&MyApplication.userCity!=null&&!MyApplication.userCity.equals("")){
                cityList.add(MyApplication.userCity);
            }
            // If cityList is still empty, for example with no saved cities and an empty userCity,
            // the label stays on the placeholder.
            if(citys!=null&&cityList.size()>0){
                cityText.setText(cityList.get(0));
            }else {
                cityText.setText("选择城市");
            }
        }
        // This early return skips every request, including the banner request, after the first
        // load unless loaded is true. The city label above is still refreshed.
        if( dataLoaded == 1 &&!loaded){
            return;
        }
        ((BottomHomePresenter) model).errorShown = 0;
        ((IndexActivity) Objects.requireNonNull(getActivity())).errorTipShown = 0;
        //获取轮播图
        HashMap<String, String> map = new HashMap<>();
        ((HomeOverScrollController) presenter).request(map, "api/v1/img/img");
        // One map with start 1 and pagenum 7 is reused for the six listing requests below. The
        // "model" key is added only after them, just before the shop list request.
        HashMap<String, String> selectMap1 = new HashMap<>();
        selectMap1.put("start", "1");
        selectMap1.put("pagenum", "7");
        //精选车辆
        //精选买车 start pagenum
        ((HomeOverScrollController) presenter).request(selectMap1, "api/v1/BuyyCar/maiche");
        //精选卖车
        ((HomeOverScrollController) presenter).request(selectMap1, "api/v1/AppSellCar/car_search");
        //精选出租
        ((HomeOverScrollController) presenter).request(selectMap1, "api/v1/AppRent/apprent");
        //精选求租
        ((HomeOverScrollController) presenter).request(selectMap1, "api/v1/AppRelease/leaselist");
        //求职
        ((HomeOverScrollController) presenter).request(selectMap1, "api/v1/AppRecruit/work");
        //招聘
        ((HomeOverScrollController) presenter).request(selectMap1, "api/v1/AppRecruit/select");
        //高品质商家
        selectMap1.put("model", "2,3,4");
        ((HomeOverScrollController) presenter).request(selectMap1, "api/v1/shop/azshoplist");

        // Set as soon as the requests are sent, not when their responses arrive.
        dataLoaded = 1;
    }

    //渲染求租数据
    public void renderLetList(JSONObject o){

        // Expects the response to hold data.list, which Gson turns into LetBean objects.
        JSONArray array = o.optJSONObject("data").optJSONArray("list");
        ArrayList<LetBean> list = gson.fromJson(array.toString(),new TypeToken<ArrayList<LetBean>>(){}.getType());
        // An empty list leaves the previous rows in place, because old rows are removed only when
        // new ones will replace them.
        if(list.size()>0){
            //先移除原有子View
            letListContainer.removeAllViews();
            //重新添加（解决缓存view)
            for (int i =0;i<list.size();i++){
                View ll=  View.inflate(MyApplication.instance,R.layout.item_let,null);
                int price = list.get(i).price;
                TextView machine_price =(TextView) ll.findViewById(R.id.machine_price);
                // A price of -999 shows 面议 in place of a number.
                if(price == -999){
                    machine_price.setText("面议");
                }else{
                    // Price and price_type are joined with no separator. For example, 500 and
                    // "/day" give "500/day".
                    machine_price.setText(list.get(i).price+ list.get(i).price_type);

                }
                TextView tv_time = (TextView) ll.findViewById(R.id.tv_time);//发布时间
                // The 1000L forces long arithmetic, so seconds beyond about 2.1 million cannot
                // overflow an int when converted to milliseconds.
                tv_time.setText(formatter.format(new Date(list.get(i).create_time*1000L)));
                ImageView img_im = (ImageView) ll.findViewById(R.id.im_machine); //整机图片
                // Rounds the corners by 3 pixels and decodes the image at 300 by 300, then loads
                // it into the row's image view.
                RequestOptions options = RequestOptions
                        .bitmapTransform(new RoundedCorners(3))
                        .override(300, 300);
                ImageLoader.with(getActivity())
                        .load(list.get(i).thum)
                        .apply(options)
                        .into(img_im);
                TextView machine_name = (TextView) ll.findViewById(R.id.tv_machine_name); //整机名字
                machine_name.setText(list.get(i).machine_name);
                ArrayList<LetBean.AddressCoverage> ac =list.get(i).address;//覆盖地区
                StringBuilder str = new StringBuilder();
                // Uses only the first coverage entry. 全国 is shown alone, while any other province
                // is followed directly by its city with no separator, so "A" and "B" give "AB". An
                // empty address list leaves the coverage text blank.
                if(ac.size()>0){
                    if(ac.get(0).province_name.equals("全国")){
                        str.append(ac.get(0).province_name);
                    }else {
                        str.append(ac.get(0).province_name);
                        str.append(ac.get(0).city_name);
                    }
                }

                TextView tv_coverage =(TextView) ll.findViewById(R.id.tv_coverage);
                tv_coverage.setText(str);
                TextView zone =(TextView) ll.findViewById(R.id.machine_message1);//所在地区
                // Combines province, city and district into the row's location text through
                // StringJoinUtils.joinWithDash.
                String add = StringJoinUtils.joinWithDash(list.get(i).province_name,list.get(i).city_name,list.get(i).area_name);
                zone.setText(add);
                // Only the last row hides its divider line. For three rows, the row at index 2
                // hides it and indexes 0 and 1 show it.
                if (i == list.size() - 1) {
                    ll.findViewById(R.id.bottom_line).setVisibility(View.GONE);//判断隐藏套内容部分最后一条得下划线
                } else {
                    ll.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
                }
                // Copied into a final String so the click lambda for this row opens the detail
                // screen with its own id.
                final String id = String.valueOf(list.get(i).id);
                ll.setOnClickListener(
                        view -> {
                            Intent intent = new Intent(MyApplication.instance, LetDatail.class);
                            intent.putExtra("id", id);
                            startActivity(intent);
                        });
                letListContainer.addView(ll);
            }
        }
    }



    //渲染出租数据
    public void renderLeaseCarList(JSONObject o){
        // Reads data.list into LeaseCarBean objects, the same way renderLetList does, and likewise
        // keeps old rows when the list is empty.
        JSONArray array = o.optJSONObject("data").optJSONArray("list");
        ArrayList<LeaseCarBean> list = gson.fromJson(array.toString(),new TypeToken<ArrayList<LeaseCarBean>>(){}.getType());
        if(list.size()>0){
            leaseListContainer.removeAllViews();
            for(int i = 0;i  < list.size();i++){
                //精选出租
                View ll = View.inflate(MyApplication.instance, R.layout.item_lease_car,null);
                final String id = String.valueOf(list.get(i).id);//出租id

                ((TextView) ll.findViewById(R.id.lease_xinghao)).setText(list.get(i).machine_name);//型号
                // Here price is a string, and it must parse as a number. "-999" and "-999.0" both
                // compare equal to -999 and show 面议.
                double price =  Double.valueOf(list.get(i).price) ;
                TextView lease_money = ((TextView) ll.findViewById(R.id.lease_money));
                if(price ==-999){
                    lease_money.setText("面议");
                }else{
                    // Shows the raw price string with trailing zeros removed, followed by
                    // price_type. For example, "1200.50" becomes "1200.5".
                    lease_money.setText(trimTrailingZeros(list.get(i).price)+list.get(i).price_type);

                }
                ((TextView) ll.findViewById(R.id.lease_time)).setText(formatter.format(new Date(list.get(i).create_time*1000L)));//实现时间戳转换

                ImageView lease_iv =(ImageView) ll.findViewById(R.id.lease_iv);//整机图片
                RequestOptions options = RequestOptions
                        .bitmapTransform(new RoundedCorners(3))
                        .override(300, 300);
                ImageLoader.with(getActivity())
                        .load(list.get(i).head_photo)
                        .apply(options)
                        .into(lease_iv);
                ((TextView) ll.findViewById(R.id.lease_name)).setText(list.get(i).username);//发布人
                String add = StringJoinUtils.joinWithDash(list.get(i).province_name,list.get(i).city_name,list.get(i).area_name);
                ((TextView) ll.findViewById(R.id.lease_add)).setText(add);//所在地区
                // Hides the divider on the last row only, as in renderLetList.
                if (i == list.size() - 1) {

                    ll.findViewById(R.id.bottom_line).setVisibility(View.GONE);//判断隐藏套内容部分最后一条得下划线

                } else {

                    ll.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);

                }
                // The detail screen receives the head photo URL along with the id.
                final String photo  = list.get(i).head_photo;
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MyApplication.instance, LeaseCarDetails.class);
                        intent.putExtra("id", id);
                        intent.putExtra("photo", photo);

                        startActivity(intent);
                    }
                });
                leaseListContainer.addView(ll);
            }


        }
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //城市
            case R.id.rl_city:
                // Request code 911 is the one onActivityResult checks before it applies the picked
                // city. The currently located city is passed in as CityName.
                Intent i = new Intent(getActivity(), ChooseTypeActivity.class);
                i.putExtra("isSelectCities", false);
                i.putExtra("CityName", MyApplication.locatedCity);
                startActivityForResult(i, 911);
                break;
            //搜索
            case R.id.rl_search_btn:
                // Passes "0" as the name extra to the search screen.
                Intent intent = new Intent(getActivity(), HomeSearchTwo.class);
                intent.putExtra("name", "0");
                startActivity(intent);
                break;
            //消息通知
            case R.id.rl_sys_notice:
                Intent notice = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(notice);
                break;
            case R.id.tv_new_update_excavator_watch_more:
                Toast.makeText(MyApplication.instance, "点击最新上架整车查看更多按钮", Toast.LENGTH_LONG).show();
                break;
            //精选卖车
            case R.id.more_sell_car:
                Intent intent2 = new Intent(getActivity(), BuyCarsActivity.class);
                startActivity(intent2);
                break;
            //精选买车
            case R.id.more_buy_car:
                Intent intent3 = new Intent(getActivity(), SellCarsActivity.class);
                startActivity(intent3);
                break;
            //精选出租
            case R.id.more_chuzu:
                Intent intent4 = new Intent(getActivity(), LetActivity.class);
                startActivity(intent4);
                break;
            //精选求租
            case R.id.more_qiuzu:
                Intent intent5 = new Intent(getActivity(), LeaseCarsActivity.class);
                startActivity(intent5);
                break;
            // Uses the same title and type as the grid's 保险咨询 entry.
            case R.id.more_zixun: {
                Intent intent6 = new Intent(getActivity(), ShopHighQualityActivity.class);
                intent6.putExtra("title", "咨询保险");
                intent6.putExtra("type", "2");
                startActivity(intent6);
                break;
            }
            //招人
            case R.id.more_zhaoren:
                Intent intent8 = new Intent(getActivity(), LookingForJobsActivity.class);
                startActivity(intent8);
                break;
            //求职
            case R.id.more_qiuzhi:
                Intent intent9 = new Intent(getActivity(), FindWorkersActivity.class);
                startActivity(intent9);
                break;
            // Uses the same title and type pair as the grid's 油品商家 entry.
            case R.id.more_oil: {
                Intent intent6 = new Intent(getActivity(), TestingOrganizationActivity.class);
                intent6.putExtra("title", "油品商家");
                intent6.putExtra("type", "4");
                startActivity(intent6);
                break;
            }
            // Uses the same title and type pair as the grid's 配件商家 entry.
            case R.id.more_parts: {
                Intent intent6 = new Intent(getActivity(), TestingOrganizationActivity.class);
                intent6.putExtra("title", "配件商家");
                intent6.putExtra("type", "3");
                startActivity(intent6);
                break;
            }
            default:
                break;
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2 with result 100 only copy a string extra into the activity's
        // detailResult. The fragment takes no further action for them.
        if(requestCode==1&&resultCode==100){
            String id = data.getStringExtra("bottomdetail");
            ((IndexActivity) Objects.requireNonNull(getActivity())).detailResult = id;
        }
        if(requestCode==2&&resultCode==100){
            String fromdetail = data.getStringExtra("fromdetail");
            ((IndexActivity) Objects.requireNonNull(getActivity())).detailResult = fromdetail;
        }
            // From here on, a missing intent or missing extras end the handling. The 911 branch
            // below runs whatever the resultCode is, as long as extras are present.
            if (data == null)
                return;
            Bundle b = data.getExtras();
            if (b == null)
                return;
            if (requestCode == 911) {//地址返回结果页
                // The picker returns the name; its city index entry gives the level (1 province, 2
                // city) and the ids. A name outside the index, such as 全国, keeps level 0.
                String sName = b.getString("city");
                CityBean picked = RegionCache.getCityIndex().get(sName);
                int sCode = picked == null ? 0 : picked.city_id;
                int level = picked == null ? 0 : picked.id;
                int sBelongCode = picked == null ? 0 : picked.province_id;
                // The label is set before loadData runs, so loadData skips the saved-list restore.
                // The filter leads to new requests only if loadData's guard lets them through,
                // which needs loaded to be true after the first load.
                cityText.setText(sName);
                ((BottomHomePresenter) model).saveRegionFilter(level, sName, sCode, sBelongCode);
                loadData();
        }

    }
    /**
     * Changes only strings that contain a '.' after the first character. "12.500" becomes "12.5"
     * and "12.00" becomes "12". Strings without a dot, such as "100", and strings like ".5" are
     * returned unchanged.
     */
    public static String trimTrailingZeros(String str) {
        if (str.indexOf(".") > 0) {
            // The reluctant quantifier is anchored at the end, so every trailing zero is removed,
            // not just one.
            str = str.replaceAll("0+?$", "");//去掉多余的0
            str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return str;
    }

    @Override
    public int getLayoutId() {
        // The base fragment inflates this layout into rootView, where initView finds all the views
        // it uses.
        return R.layout.activity_main_bottom_home;
    }

}
