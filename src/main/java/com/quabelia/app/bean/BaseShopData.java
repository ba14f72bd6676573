/*
 * Keeps a cart for one shop in the static ShopData instance and mirrors it into SpUtil storage
 * under the "ShopData"/"json" key. init restores it at startup. add and reduce change quantities,
 * recompute allnum and allprice over every line and rewrite the stored JSON. clearshop empties
 * both memory and storage. Every method acts on the shared static instance, not on the object it
 * is called on, and a call with a different shop_id discards the current cart first.
 */
package com.quabelia.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quabelia.app.MyApplication;
import com.test.SpUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseShopData implements Serializable {
    /**
     * Shared cart state, read and written by every method here and built when the class loads.
     */
    public static ShopData instance = new ShopData();
    private Gson gson = new Gson();

    /**
     * Package-private, so only code in this package can create instances.
     */
    BaseShopData() {
    }

    public static ShopData getInstance() {
        return instance;
    }

    /**
     * Rebuilds the cart from the stored JSON; an empty stored string means there is no saved cart
     * and leaves the instance as it is.
     */
    public void init() {
        String json = SpUtil.get(MyApplication.instance, "ShopData", "json");
        if (json.equals("")) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            instance.shop_id = jsonObject.optString("shop_id");
            // add and reduce save data as a JSON string, so toString yields that string for Gson
            // to parse into the list.
            ArrayList<ShopDataListBean> list = gson.fromJson(jsonObject.get("data").toString(), new TypeToken<ArrayList<ShopDataListBean>>() {

            }.getType());

            // Totals are recomputed as price times num for each line instead of being read back
            // from the stored allprice and allnum; e.g. lines (10.0 x 2) and (5.0 x 1) give allnum
            // 3 and allprice 25.0.
            double allprice = 0;
            int allnum = 0;
            for (int i = 0; i < list.size(); i++) {
                double danjia = list.get(i).price;
                int num = list.get(i).num;
                double total = danjia * num;
                allnum += list.get(i).num;
                allprice += total;
            }
            instance.allprice = allprice;
            instance.allnum = allnum;
            instance.data = list;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds num units of a good, merging into the line with the same goods_id or appending a new
     * line, then recomputes the totals and persists the cart.
     */
    public void add(String goods_id, int num, String shop_id,
                    String goods_name, String goods_desc, String thum, double price) {
        // A cart holds goods of one shop only; a different shop_id empties it, which sends control
        // to the empty-cart branch below.
        if (!shop_id.equals(instance.shop_id)) {
            clearshop();
        }
        double allprice = 0;
        int allnum = 0;
        ArrayList<ShopDataListBean> data = instance.data;
        // Empty cart: the new line is the only one, so its total is the cart total.
        if (instance.data == null || instance.data.size() == 0) {
            ShopDataListBean bean = new ShopDataListBean();
            bean.goods_id = (goods_id);
            bean.price = (price);
            bean.num = (num);
            bean.goods_name = (goods_name);
            bean.thum = (thum);
            bean.goods_desc = (goods_desc);
            double total = price * num;
            bean.totalprice = total;
            data.add(bean);

            allnum += num;
            allprice += total;
            instance.allprice = allprice;
            instance.allnum = allnum;
            instance.shop_id = shop_id;
            instance.data = data;
        } else {
            // Set once a line with this goods_id is found, so the append at the last index is
            // skipped.
            boolean hasone = false;
            // only the goods present before this call are visited
            int size = data.size();
            for (int i = 0; i < size; i++) {
                if (!data.get(i).goods_id.equals(goods_id)) {
                    double danjia = data.get(i).price;
                    int shunum = data.get(i).num;
                    double total = danjia * shunum;

                    allnum += data.get(i).num;
                    allprice += total;
                } else {
                    if (data.get(i).goods_id.equals(goods_id)) {
                        // A merge recomputes the line total from the stored price, so the price
                        // argument is ignored for an existing good; e.g. price 10.0, num 2, plus 3
                        // gives num 5 and totalprice 50.0.
                        data.get(i).totalprice = data.get(i).price * (data.get(i).num + num);
                        data.get(i).num = data.get(i).num + num;
                        hasone = true;

                        allnum += data.get(i).num;
                        allprice += data.get(i).totalprice;
                    }
                }
                // On the last original line with no match, the new good is appended; e.g. A(10.0 x
                // 2) and B(5.0 x 1) plus C(4.0 x 1) end with allnum 4 and allprice 29.0.
                if (i == data.size() - 1 && !hasone) {
                    ShopDataListBean bean = new ShopDataListBean();
                    bean.goods_id = (goods_id);
                    bean.price = (price);
                    bean.num = (num);
                    bean.goods_name = (goods_name);
                    bean.thum = (thum);
                    bean.goods_desc = (goods_desc);
                    double total = price * num;
                    bean.totalprice = total;
                    data.add(bean);

                    allnum += num;
                    allprice += total;
                }
            }
            instance.allprice = allprice;
            instance.allnum = allnum;
            instance.data = data;
            instance.shop_id = shop_id;
        }


        // Persists the totals, the list serialized as a JSON string and shop_id, in the format
        // init reads back.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("allprice", allprice);
            jsonObject.put("allnum", allnum);
            jsonObject.put("data", gson.toJson(data));
            jsonObject.put("shop_id", shop_id);

            SpUtil.put(MyApplication.instance, "ShopData", "json", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Removes num units of a good and drops its line once the count reaches zero or below; a
     * shop_id other than the cart's clears the cart, storage included, and stops there.
     */
    public void reduce(String goods_id, int num, String shop_id, double price) {
        if (!shop_id.equals(instance.shop_id)) {
            clearshop();
            return;
        }
        double allprice = 0;
        int allnum = 0;
        ArrayList<ShopDataListBean> data = instance.data;
        // With no lines, nothing is recomputed or stored.
        if (instance.data != null && instance.data.size() != 0) {
            for (int i = 0; i < data.size(); i++) {
                if (!data.get(i).goods_id.equals(goods_id)) {
                    double danjia = data.get(i).price;
                    int shunum = data.get(i).num;
                    double total = danjia * shunum;
                    allnum += data.get(i).num;
                    allprice += total;
                } else {
                    if (data.get(i).goods_id.equals(goods_id)) {
                        // As in add, the line total comes from the stored price; e.g. price 10.0,
                        // num 2, reduce 2 gives num 0 and totalprice 0.0, so the line is removed.
                        data.get(i).totalprice = data.get(i).price * (data.get(i).num - num);
                        data.get(i).num = data.get(i).num - num;
                        allnum += data.get(i).num;
                        allprice += data.get(i).totalprice;
                        if (data.get(i).num <= 0) {
                            // data and instance.data are the same list, so removing here shortens
                            // the loop bound; i-- keeps the next line from being skipped.
                            instance.data.remove(i);
                            i--;
                        }
                    }
                }
            }
            instance.allprice = allprice;
            instance.allnum = allnum;
            instance.data = data;
            instance.shop_id = shop_id;

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("allprice", allprice);
                jsonObject.put("allnum", allnum);
                jsonObject.put("data", gson.toJson(data));
                jsonObject.put("shop_id", shop_id);

                SpUtil.put(MyApplication.instance, "ShopData", "json", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Resets memory to an empty list with zero totals and no shop, and stores an empty string,
     * which init treats as no saved cart.
     */
    public void clearshop() {
        instance.data = new ArrayList<>();
        instance.allprice = 0;
        instance.allnum = 0;
        instance.shop_id = "";
        SpUtil.put(MyApplication.instance, "ShopData", "json", "");
    }
}
