package com.test;

import android.content.Intent;

import com.quabelia.app.MyApplication;
import com.quabelia.app.ui.activity.BigCaDriverActivity;
import com.quabelia.app.ui.activity.DetailsOfInsurersActivity;
import com.quabelia.app.ui.activity.ShopParetsDelete;

/**
 * Points intent at the detail screen for a shop of the given type, with "id" and "type" extras.
 * Car-loan and insurance shops (1, 2, 9, 10) open DetailsOfInsurersActivity, parts and oil shops
 * (3, 4) ShopParetsDelete, and service shops (5 repair, 6 testing, 7 driver, 8, 11, 12 training)
 * BigCaDriverActivity.
 */
public class ShopIntents {

    public static Intent createDetailIntent(String type, String shopId, Intent intent) {
        Class<?> target;
        switch (type) {
            case "1":
            case "2":
            case "9":
            case "10":
                target = DetailsOfInsurersActivity.class;
                break;
            case "3":
            case "4":
                target = ShopParetsDelete.class;
                break;
            default:
                target = BigCaDriverActivity.class;
        }
        intent.setClass(MyApplication.instance, target);
        intent.putExtra("id", shopId);
        intent.putExtra("type", type);
        return intent;
    }

    public static Intent forShop(String type, String shopId, Intent intent) { return createDetailIntent(type, shopId, intent); }
    public static Intent buildDetailIntent(String type, String shopId, Intent intent) { return createDetailIntent(type, shopId, intent); }
    public static Intent build(String type, String shopId, Intent intent) { return createDetailIntent(type, shopId, intent); }
}
