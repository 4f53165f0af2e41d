/*
 * Carries out commands that a web page sends to its host app. Each public command takes the call's
 * JSON argument string and a callback id, reads fields under decoded keys, and acts through
 * Android services: toasts, the clipboard, package lookups, intents, screen orientation, the
 * keyboard and the view's enabled state. init must run first, because every command reads the
 * stored context or target view. setListener must run before any command that reports back, since
 * sendResult and closePage call the listener directly. The pending URL list is shared by
 * addPendingUrl, removePendingUrl and navigateBack, and it decides whether a back request goes to
 * the page or to the Activity.
 */
package com.vivo.web.bridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.talnora.ads.nearme.vivo.XorStringDecoder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsBridge {

    private Context context;
    private BridgeListener listener;
    private BridgeTarget webView;
    /**
     * Stays null until hideKeyboard first needs it; after that the same manager is reused.
     */
    private InputMethodManager inputManager;
    /**
     * Kept free of duplicates by addPendingUrl and iterated in insertion order by navigateBack.
     * While it is non-empty, back requests load scripts into the page instead of leaving the
     * Activity.
     */
    private ArrayList<String> pendingUrls = new ArrayList<>();

    public abstract void p(String object, String method);

    public abstract void q(String error, String method);

    /**
     * Returns null when there is no active network, when the network is not connected, or when the
     * type is neither Wi-Fi nor mobile. Wi-Fi gives the type name, and mobile gives the extra info
     * and subtype name joined by a decoded string.
     */
    public static String getNetworkType(Context ctx) {
        ConnectivityManager mConnectivity = (ConnectivityManager) ctx.getSystemService(XorStringDecoder.decode("",""));
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        if (info == null) {
            return null;
        }
        if (info.getState() != NetworkInfo.State.CONNECTED) {
            return null;
        }
        int netType = info.getType();
        if (netType == ConnectivityManager.TYPE_WIFI) {
            return info.getTypeName();
        } else if (netType == ConnectivityManager.TYPE_MOBILE) {
            return info.getExtraInfo() + XorStringDecoder.decode("","") + info.getSubtypeName();
        }
        return null;
    }

    /**
     * Throws a RuntimeException for null or an empty string, before any JSON parsing is tried. Any
     * non-null object that is not a String passes.
     */
    private void checkNotEmpty(Object value) {
        if (value == null || value instanceof String && TextUtils.isEmpty((String) value)) {
            throw new RuntimeException(XorStringDecoder.decode("",""));
        }
    }

    public void init(Context context, BridgeTarget webView) {
        this.context = context;
        this.webView = webView;
    }

    public void setListener(BridgeListener listener) {
        this.listener = listener;
    }

    /*
     * JS SDK 调用
     */

    // 显示一条提示内容
    public void showToast(String params, final String callId) throws JSONException {
        checkNotEmpty(params);
        JSONObject jsonObject = new JSONObject(params);
        // The message is required; getString throws JSONException when the key is absent, and that
        // exception propagates to the caller.
        String message = jsonObject.getString(XorStringDecoder.decode("",""));
        String param = JsonUtils.getOptionalString(XorStringDecoder.decode("",""), jsonObject);
        Toast toast;
        if (TextUtils.isEmpty(param)) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            // The optional value is used directly as the duration, so "0" gives Toast.LENGTH_SHORT
            // and "1" gives Toast.LENGTH_LONG. A non-numeric value throws NumberFormatException
            // out of this method.
            int duration = Integer.valueOf(param);
            toast = Toast.makeText(context, message, duration);
        }
        toast.show();
    }

    /**
     * Puts the success flag and message under two decoded keys and hands the JSON text to the
     * listener, with null as the middle argument. If a put throws, the exception is printed and
     * the partly filled object is still sent.
     */
    public void sendResult(boolean success, String message, String callbackId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(XorStringDecoder.decode("",""), success);
            jsonObject.put(XorStringDecoder.decode("",""), message);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        listener.sendCallback(callbackId, null, jsonObject.toString());
    }

    // 复制文本到剪切板
    public void copyText(String params, final String callId) throws JSONException {
        checkNotEmpty(params);
        JSONObject jsonObject = new JSONObject(params);
        String text = jsonObject.getString(XorStringDecoder.decode("",""));
        // Both the service name and the clip label are decoded strings. The cast expects that
        // service to be the ClipboardManager.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(XorStringDecoder.decode("",""));
        cmb.setPrimaryClip(ClipData.newPlainText(XorStringDecoder.decode("",""), text));
    }

    // 获取应用信息
    public void queryAppInfo(String params, final String callId) throws JSONException {
        checkNotEmpty(params);
        JSONObject jsonObject = new JSONObject(params);
        String packageName = jsonObject.getString(XorStringDecoder.decode("",""));
        PackageInfo packageInfo = null;
        try {
            // Flags 0 asks for basic package details only. A package that is not installed is
            // printed and leaves packageInfo null, which is reported as a failure with an empty
            // message.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException exception) { // 未安装
            exception.printStackTrace();
        }
        if (packageInfo != null) {
            // The success message joins versionCode and versionName with a decoded string; for
            // example, code 12 and name 1.2 become 12, that string, then 1.2.
            sendResult(true, packageInfo.versionCode + XorStringDecoder.decode("","") + packageInfo.versionName, callId);
        } else {
            sendResult(false, "", callId);
        }
    }

    // 打开第三方应用
    public void openUrl(String params, final String callId) throws JSONException {
        checkNotEmpty(params);
        JSONObject jsonObject = new JSONObject(params);
        String url = jsonObject.getString(XorStringDecoder.decode("",""));
        String pkgName = JsonUtils.getOptionalString(XorStringDecoder.decode("",""), jsonObject);
        // The intent uses a decoded action with the URL as its data. A non-empty optional package
        // limits which app may handle it.
        Intent intent = new Intent(XorStringDecoder.decode("",""));
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        if (!TextUtils.isEmpty(pkgName)) {
            intent.setPackage(pkgName);
        }
        try {
            context.startActivity(intent);
            // On success, the original params string is echoed back to the page as the message.
            sendResult(true, params, callId);
        } catch (Exception exception) {
            // Any failure, such as no app being able to handle the URI, is reported with the
            // exception's message.
            sendResult(false, exception.getMessage(), callId);
            exception.printStackTrace();
        }
    }

    // 唤起第三方应用
    public void launchApp(String params, final String callId) throws JSONException {
        checkNotEmpty(params);
        JSONObject jsonObject = new JSONObject(params);
        String param = JsonUtils.getOptionalString(XorStringDecoder.decode("",""), jsonObject);
        String packageName = jsonObject.getString(XorStringDecoder.decode("",""));
        // An explicit component is tried only when a class suffix is given and the target is
        // another app. The class name is the package name, then a decoded string, then the suffix.
        // A failure to start in this branch is not caught here, so it propagates to the caller.
        if (!TextUtils.isEmpty(param) && !packageName.equals(context.getPackageName())) {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName(packageName, packageName + XorStringDecoder.decode("","") + param);
            intent.setComponent(cn);
            context.startActivity(intent);
            sendResult(true, params, callId);
            return;
        }
        // Reached when no suffix is given or when the target is this app. A null launch intent
        // means the package is missing or has no launcher entry, and it is reported as a failure
        // with a decoded message.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (null != intent) {
            context.startActivity(intent);
            sendResult(true, params, callId);
        } else {
            XorStringDecoder.decode("","");
            XorStringDecoder.decode("","");
            String message = XorStringDecoder.decode("","");
            sendResult(false, message, callId);
        }
    }

    // 打开浏览器
    public void openBrowser(String params, final String callId) throws JSONException {
        checkNotEmpty(params);
        JSONObject jsonObject = new JSONObject(params);
        String url = jsonObject.getString(XorStringDecoder.decode("",""));
        try {
            // First tries a decoded browser package and then, on ActivityNotFoundException, a
            // second decoded package. Returning after either successful start skips the generic
            // attempt below.
            Intent intent = new Intent(XorStringDecoder.decode("",""));
            try {
                intent.setData(Uri.parse(url));
                intent.setPackage(XorStringDecoder.decode("",""));
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                intent.setPackage(XorStringDecoder.decode("",""));
                context.startActivity(intent);
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {// 直接打开浏览器
            Intent intent = new Intent(XorStringDecoder.decode("",""));
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) { // 未安装浏览器
            XorStringDecoder.decode("","");
            XorStringDecoder.decode("","");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 上报网络类型
    public void reportNetworkType(String params, final String callId) {
        // The type may be null when there is no usable connection, but it is still sent with
        // success set to true.
        String type = getNetworkType(context);
        sendResult(true, type, callId);
    }

    public void addPendingUrl(String params, final String callId) throws JSONException {
        checkNotEmpty(params);
        JSONObject jsonObject = new JSONObject(params);
        String target = jsonObject.getString(XorStringDecoder.decode("",""));
        // Skipping entries that already exist keeps every URL unique, so the single remove in
        // removePendingUrl clears it completely.
        if (!pendingUrls.contains(target)) {
            pendingUrls.add(target);
        }
    }

    public void removePendingUrl(String params, final String callId) throws JSONException {
        checkNotEmpty(params);
        JSONObject jsonObject = new JSONObject(params);
        String target = jsonObject.getString(XorStringDecoder.decode("",""));
        XorStringDecoder.decode("","");
        new StringBuilder().append(XorStringDecoder.decode("","")).append(target);
        // ArrayList.remove(Object) deletes the first equal entry; a target that is not in the list
        // leaves it unchanged.
        pendingUrls.remove(target);
    }

    // 页面返回
    public void navigateBack(String params, final String callId) {
        // With nothing pending, the back press is posted to the view's thread, and it runs only
        // when the context is an Activity.
        if (pendingUrls.size() <= 0) {
            webView.post(new Runnable() {

                @Override
                public void run() {
                    if (context instanceof Activity) {
                        ((Activity) context).onBackPressed();
                    }
                }
            });
            return;
        }
        // Otherwise each pending URL is wrapped between two decoded strings and loaded into the
        // view, in insertion order, and the Activity is not asked to go back. The list is not
        // cleared here, so later back requests load the same entries again until the page removes
        // them.
        for (int i = 0; i < pendingUrls.size(); i++) {
            String url = pendingUrls.get(i);
            webView.loadUrl(XorStringDecoder.decode("","") + url + XorStringDecoder.decode("",""));
        }
    }

    public void hideKeyboard(String params, final String callId) {
        // Created lazily from a decoded service name and cached in the field for later calls.
        if (inputManager == null) {
            inputManager = (InputMethodManager) context.getSystemService(XorStringDecoder.decode("",""));
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the view's thread using the view's window token; flags 0 adds no extra
                // conditions to the hide.
                inputManager.hideSoftInputFromWindow(webView.getWindowToken(), 0);
            }
        });
    }

    public void setOrientation(String params, final String callId) throws JSONException {
        checkNotEmpty(params);
        JSONObject jsonObject = new JSONObject(params);
        String landscape = jsonObject.getString(XorStringDecoder.decode("",""));
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                int orientation = Integer.parseInt(landscape);
                // Only 0 and 1 reach setRequestedOrientation; these equal
                // SCREEN_ORIENTATION_LANDSCAPE and SCREEN_ORIENTATION_PORTRAIT, so "0" gives
                // landscape and "1" gives portrait. Other numbers return early, and non-numbers
                // are caught below. A context that is not an Activity changes nothing.
                if ((orientation < 0) || (orientation > 1)) { // 超出设定值
                    XorStringDecoder.decode("","");
                    XorStringDecoder.decode("","");
                    return;
                }
                activity.setRequestedOrientation(orientation);
            } catch (Exception e) {
                XorStringDecoder.decode("","");
                XorStringDecoder.decode("","");
            }
        } else {
            XorStringDecoder.decode("","");
            XorStringDecoder.decode("","");
        }
    }

    // 关闭页面
    public void closePage(String params, final String callId) {
        // Params are optional here. When present, the listener's handler for the named target
        // receives the nested object as text, together with this call's id, before the page
        // closes. Parse errors or a missing handler do not stop the close.
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String target = jsonObject.getString(XorStringDecoder.decode("",""));
                JsHandler handler = listener.getHandler(target);
                if (handler != null) {
                    handler.handle(jsonObject.getJSONObject(XorStringDecoder.decode("","")).toString(), callId);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The page is finished only when the context is an Activity; otherwise the method ends
        // after the handler step.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 设置WebView的全屏或非全屏状态
     */
    public void setStatusBarMode(String params, final String callId) {
        // checkNotEmpty throws before the try for null or empty params. Inside the try, one
        // decoded value selects full screen and any other value leaves it. The Activity cast is
        // inside the try, so a context of another type is printed and ignored.
        checkNotEmpty(params);
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String modeStatus = jsonObject.getString(XorStringDecoder.decode("",""));
                if (XorStringDecoder.decode("","").equals(modeStatus)) {
                   ChromeClient.setFullscreen((Activity)context,true,null);
                }else {
                    ChromeClient.setFullscreen((Activity)context,false,null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Only a value equal to one decoded string enables the view, and every other value disables
     * it. A missing key or bad JSON is printed and leaves the current state untouched.
     */
    public void setWebViewEnabled(String params, final String callId){
        checkNotEmpty(params);
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String enabled = jsonObject.getString(XorStringDecoder.decode("",""));
                if (XorStringDecoder.decode("","").equals(enabled)) {
                    webView.setEnabledState(true);
                }else {
                    webView.setEnabledState(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
