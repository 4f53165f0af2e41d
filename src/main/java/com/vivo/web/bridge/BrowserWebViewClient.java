package com.vivo.web.bridge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talnora.ads.nearme.vivo.XorStringDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class BrowserWebViewClient extends WebViewClient {
    private Context context;
    private BridgeListener urlHandler;
    private JsBridge bridge;
    private PageEventListener listener;
    static final HashMap<String, String> schemeMap;
    public static final Pattern intentPattern = Pattern
            .compile(XorStringDecoder.decode(
                    "",
                    ""));

    public BrowserWebViewClient(Context context, BridgeListener urlHandler, BridgeTarget target) {
        this.context = context;
        this.urlHandler = urlHandler;
        bridge = createResultCallback();
        bridge.init(context, target);
        bridge.setListener(urlHandler);
    }

    protected Bitmap getCachedBitmap(String url, String method,
            Map<String, String> headers) {
        return null;
    }

    private InputStream compressBitmap(Bitmap bitmap, int quality, String url) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(getCompressFormat(url), quality, baos);
        ByteArrayInputStream in = new ByteArrayInputStream(baos.toByteArray());
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return in;
    }

    protected JsBridge createResultCallback() {
        return new JsBridge() {
            @Override
            public void p(String object, String method) {
            }

            @Override
            public void q(String error, String method) {
            }
        };
    }

    // Looks up a (String, String) method of the bridge by name and calls it
    final Object invokeBridgeMethod(String name, String param, String callback) {
        Object result = null;
        try {
            if (TextUtils.isEmpty(callback)) {
                callback = "";
            }
            Class cls = bridge.getClass();
            Method mth = cls.getMethod(name, String.class, String.class);
            result = mth.invoke(bridge, param, callback);
        } catch (Exception e) {
            e.printStackTrace();
            bridge.sendResult(false, e.getMessage(), null);
        }
        return result;
    }

    public void setListener(PageEventListener listener) {
        this.listener = listener;
    }

    protected Bitmap.CompressFormat getCompressFormat(String url) {
        return Bitmap.CompressFormat.JPEG;
    }

    protected HashMap<String, String> getSchemeMap() {
        return schemeMap;
    }

    final String getSchemePackage(String url) {
        String pkg = null;
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            HashMap<String, String> map = getSchemeMap();
            if (map.containsKey(scheme)) {
                return map.get(scheme);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pkg;
    }

    static {
        schemeMap = new HashMap<String, String>() {
            {
                put(XorStringDecoder.decode("", ""),
                        XorStringDecoder.decode("",
                                ""));
                put(XorStringDecoder.decode("", ""),
                        XorStringDecoder.decode("",
                                ""));
                put(XorStringDecoder.decode("",
                        ""), XorStringDecoder.decode(
                        "", ""));
                put(XorStringDecoder.decode("", ""),
                        XorStringDecoder.decode("",
                                ""));
            }
        };
    }

    private boolean canHandleIntent(Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> appInfos = pm.queryIntentActivities(intent,
                PackageManager.GET_RESOLVED_FILTER);
        if ((appInfos == null) || (appInfos.size() == 0)) {
            return false;
        }
        for (ResolveInfo info : appInfos) {
            IntentFilter filter = info.filter;
            if ((filter != null) && (filter.countDataAuthorities() != 0)
                    && (filter.countDataPaths() != 0)) {
                return true;
            }
        }
        return false;
    }

    protected String getMimeType(String url, String method,
            Map<String, String> headers) {
        return XorStringDecoder.decode("", "");
    }

    protected String getEncoding(String url, String method,
            Map<String, String> headers) {
        return XorStringDecoder.decode("", "");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener != null)
            listener.onPageFinished(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (listener != null)
            listener.onPageStarted(url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        XorStringDecoder.decode("", "");
        new StringBuilder().append(XorStringDecoder.decode(
                "", ""))
                .append(errorCode);
        if (listener != null) {
            listener.onPageError(failingUrl);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        handler.cancel();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view,
            WebResourceRequest request) {
        Bitmap bitmap = getCachedBitmap(request.getUrl().toString(),
                request.getMethod(), request.getRequestHeaders());
        if (bitmap != null) {
            String mime = getMimeType(request.getUrl().toString(),
                    request.getMethod(), request.getRequestHeaders());
            String encoding = getEncoding(request.getUrl().toString(),
                    request.getMethod(), request.getRequestHeaders());
            return new WebResourceResponse(mime, encoding, compressBitmap(
                    bitmap, 100, request.getUrl().toString()));
        }
        return super.shouldInterceptRequest(view, request);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Bitmap bitmap = getCachedBitmap(url, null, null);
        if (bitmap != null) {
            String mime = getMimeType(url, null, null);
            String encoding = getEncoding(url, null, null);
            return new WebResourceResponse(mime, encoding, compressBitmap(
                    bitmap, 100, url));
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        XorStringDecoder.decode("", "");
        new StringBuilder().append(XorStringDecoder.decode(
                "",
                "")).append(url);
        if ((urlHandler != null) && (UriUtils.hasJsPrefix(url))) {
            try {
                url = URLDecoder.decode(url,
                        XorStringDecoder.decode("", ""));
                urlHandler.receiveUrl(url);
                urlHandler.process();
                return true;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        boolean ret = false;
        if ((listener != null) && (listener.interceptUrl(url))) {
            return true;
        }
        if ((listener != null) && (listener.shouldOverrideUrl(view, url))) {
            return true;
        }
        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException ue) {
            XorStringDecoder.decode("", "");
            new StringBuilder().append(XorStringDecoder.decode("",
                    ""))
                    .append(url)
                    .append(XorStringDecoder.decode("", ""))
                    .append(ue.getMessage());
            return false;
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            intent.setSelector(null);
        }
        if (intentPattern.matcher(url).matches()
                && !canHandleIntent(intent)) {
            return false;
        }
        

        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return true;
        }

        try {
            String pkgName = getSchemePackage(url);
            if ((intent != null) && (!TextUtils.isEmpty(pkgName))) {
                intent.setPackage(pkgName);
            }
            ret = ((Activity) context).startActivityIfNeeded(intent, -1);
            if (ret) {
                return true; 
            }
        } catch (Exception e) {
            XorStringDecoder.decode("", "");
            XorStringDecoder.decode(
                    "", "");
        }
        return false;
    }
}
