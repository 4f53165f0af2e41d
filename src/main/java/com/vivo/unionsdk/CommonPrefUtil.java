/*
 * Stores one string of order parameters under a fixed key in the app's private "vivo_union_sdk"
 * preferences. getInstance makes a new wrapper on each call, but all wrappers share that one file.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonPrefUtil {

    private static final String KEY_ORDER_PARAMS = "order_params";
    private final SharedPreferences prefs;

    private CommonPrefUtil(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("vivo_union_sdk", Context.MODE_PRIVATE);
    }

    public static CommonPrefUtil getInstance(Context context) {
        return new CommonPrefUtil(context);
    }

    public String getOrderParamsFromSp() {
        return prefs.getString(KEY_ORDER_PARAMS, null);
    }

    public void saveOrderParamsToSp(String orderParams) {
        // apply writes asynchronously, so the value can be read at once but reaches disk later.
        prefs.edit().putString(KEY_ORDER_PARAMS, orderParams).apply();
    }

    public void clearOrderParams() {
        prefs.edit().remove(KEY_ORDER_PARAMS).apply();
    }
}
