/*
 * Shows shops of type "9" from api/v1/shop/shoplist as a paged vertical list inside a
 * StoreActivity. initView builds the adapter and swipe layout, initData takes a listener from the
 * ShopNinePresenter, and loadData sends a request built from the inherited page value and
 * pageSize. handleShopList turns the response's "list" array into HotShopListBean objects and
 * passes them to the adapter. It picks the adapter call from the inherited loading flag and from
 * how the item count compares with pageSize.
 */
package com.quabelia.app.ui.fragment;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.bean.HotShopListBean;
import com.quabelia.app.ui.activity.StoreActivity;
import com.quabelia.app.ui.adapter.ShopFragmentNineAdapter;
import com.test.ShopNineListCallback;
import com.test.ShopNinePresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopFragmentNine extends BaseFragment {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;

    public LinearLayoutManager layoutManager;
    public ShopFragmentNineAdapter adapter;
    public ShopNinePresenter.Listener touchListener;
    /**
     * Serves as the "pagenum" request value, as the argument to adapter.c, and as the size below
     * which handleShopList calls adapter.d and returns early. With 10, a reply of 7 shops takes
     * that early return.
     */
    public int pageSize = 10;

    @Override
    public int getLayoutId() {
        return R.layout.shop_fragment_nine;
    }

    /**
     * initData and loadData cast this back to ShopNinePresenter, so makePresenter must keep
     * returning that type.
     */
    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return createStateHolder();
    }

    protected ShopNinePresenter makePresenter() {
        return new ShopNinePresenter(this);
    }

    protected ShopNineListCallback createStateHolder() {
        return new ShopNineListCallback(this);
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.id_recycler_view);
        adapter = new ShopFragmentNineAdapter(R.layout.item_shop_fragment_one, null, this);
        adapter.c(pageSize);
        swipeRefreshLayout = rootView.findViewById(R.id.srl_bottom_home);
        setupRefreshLayout(swipeRefreshLayout);
        adapter.a(new FragmentLoadMoreListener());
        adapter.d(1);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        touchListener = ((ShopNinePresenter) presenter).attachTouchListener();
    }

    @Override
    public void loadData() {
        // Nothing is sent while the inherited loaded flag is false. Otherwise errorTipShown on the
        // host StoreActivity is reset to 0 first, and requireNonNull throws NullPointerException
        // if the fragment has no activity.
        if (!loaded) {
            return;
        }
        ((StoreActivity) Objects.requireNonNull(getActivity())).errorTipShown = 0;
        HashMap<String, String> map = new HashMap<>();
        // Start is one above the inherited page value, so page 0 asks for "1".
        map.put("start", (page + 1) + "");
        map.put("pagenum", pageSize + "");
        map.put("type", "9");
        ((ShopNinePresenter) presenter).request(map, "api/v1/shop/shoplist");
    }


    public void handleShopList(JSONObject response) {
        JSONArray jsonArray = response.optJSONArray("list");
        // The empty check only adds a toast. The following block is not an else, so it still runs
        // for an empty page.
        if (jsonArray.length() == 0) {
            Toast.makeText(MyApplication.instance, "暂无数据", Toast.LENGTH_SHORT).show();
        }
        {
            Type type = new TypeToken<ArrayList<HotShopListBean>>() {
            }.getType();
            ArrayList<HotShopListBean> shops = (ArrayList<HotShopListBean>) helper.fromJson(jsonArray.toString(), type);
            // A true loading flag takes the adapter.b path and clears the flag; otherwise items go
            // to adapter.a. With pageSize 10, a page of 10 ends at adapter.e and a page of 4 ends
            // at adapter.d.
            if (loading) {
                loading = false;
                adapter.b(shops);
                if (shops.size() < pageSize) {
                    adapter.d();
                    return;
                }
            } else {
                if (shops.size() == 0) {
                    adapter.a((List<HotShopListBean>) null);
                    adapter.d();
                    return;
                } else {
                    adapter.a(shops);
                    adapter.notifyDataSetChanged();
                }
                if (shops.size() < pageSize) {
                    adapter.d();
                    return;
                }
            }
            adapter.e();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 100 copies the "fromdetail" extra into
        // StoreActivity.detailResult; getStringExtra gives null when that extra is absent.
        if (requestCode == 1) {
            if (resultCode == 100) {
                ((StoreActivity) Objects.requireNonNull(getActivity())).detailResult = data.getStringExtra("fromdetail");
            }
        }
    }
}
