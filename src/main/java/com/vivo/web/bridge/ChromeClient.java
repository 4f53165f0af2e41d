package com.vivo.web.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.talnora.ads.nearme.vivo.XorStringDecoder;

import java.io.File;

public class ChromeClient extends WebChromeClient {

   private View customView;
   private CustomViewCallback customViewCallback;
   private FileChooser fileChooser;
   private Context context;
   private PageEventListener listener;
   private static final ViewGroup.LayoutParams fullScreenParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

   public ChromeClient(Context context) {
      fileChooser = new FileChooser(context, this);
      this.context = context;
   }

   public static void setFullscreen(Activity activity, boolean enabled, View fullscreenView) {
      Window window = activity.getWindow();
      WindowManager.LayoutParams winParams = window.getAttributes();
      if (fullscreenView != null) {
         int uiOptions = enabled ? (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN |
               View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) : View.SYSTEM_UI_FLAG_VISIBLE;
         fullscreenView.setSystemUiVisibility(uiOptions);
      }
      int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
      if (enabled) {
         winParams.flags |= bits;
      } else {
         winParams.flags &= ~bits;
      }
      window.setAttributes(winParams);
   }

   private boolean isActivityFinishing() {
      return context instanceof Activity && ((Activity) context).isFinishing();
   }

   @Override
   public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
      fileChooser.setUploadCallbackArray(uploadMsg);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         // 拿到可以选择的文件格式
         String[] acceptType = fileChooserParams.getAcceptTypes();
         // 是否允许获取取摄像头的权限
         boolean capture = fileChooserParams.isCaptureEnabled();

         fileChooser.openFileChooser(null, acceptType, capture);
      }
      return true;
   }

   protected Uri getFileUri(File photofile) {
      return Uri.fromFile(photofile);
   }

   public File createCaptureFile() {
      String path = Environment.getExternalStorageDirectory() + File.separator + XorStringDecoder.decode("", "");
      File dir = new File(path);
      if (!dir.exists()) {dir.mkdir();}
      return new File(path, String.format(XorStringDecoder.decode("", ""), Long.valueOf(System.currentTimeMillis())));
   }

   public void setListener(PageEventListener listener) {
      this.listener = listener;
   }

   protected boolean shouldInterceptUrl(String url) {
      return true;
   }

   protected boolean isCustomViewAllowed() {
      return false;
   }

   protected FrameLayout getDecorFrameLayout() {
      return (FrameLayout) ((Activity) this.context).getWindow().getDecorView();
   }

   @Override
   public void onHideCustomView() {
      if (this.customView != null) {
         Activity activity = (Activity) this.context;
         getDecorFrameLayout().removeView(this.customView);
         setFullscreen(activity, false, this.customView);
         this.customView = null;
         if (this.customViewCallback != null) {
            this.customViewCallback.onCustomViewHidden();
         }
         activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
      super.onHideCustomView();
   }

   @Override
   public void onShowCustomView(View view, CustomViewCallback callback) {
      if (this.customView != null) {
         callback.onCustomViewHidden();
         return;
      }

      if (this.context instanceof Activity) {
         Activity activity = (Activity) this.context;
         FrameLayout decorFrameLayout = getDecorFrameLayout();
         decorFrameLayout.addView(view, fullScreenParams);
         this.customView = view;
         this.customViewCallback = callback;
         setFullscreen(activity, true, view);
         activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      }
      super.onShowCustomView(view, callback);
   }

   @Override
   public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
      if (this.isActivityFinishing()) {
         result.cancel();
         return true;
      } else {
         return super.onJsAlert(view, url, message, result);
      }
   }

   @Override
   public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
      if (this.isActivityFinishing()) {
         result.cancel();
         return true;
      } else {
         return super.onJsConfirm(view, url, message, result);
      }
   }

   @Override
   public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                             final JsPromptResult result) {
      if (this.isActivityFinishing()) {
         result.cancel();
         return true;
      } else {
         return super.onJsPrompt(view, url, message, defaultValue, result);
      }
   }

   @Override
   public boolean onJsBeforeUnload(WebView view, String url, String message, final JsResult result) {
      if (this.isActivityFinishing()) {
         result.cancel();
         return true;
      } else {
         return super.onJsBeforeUnload(view, url, message, result);
      }
   }

   @Override
   public void onReceivedTitle(WebView view, String title) {
      if (listener != null) {
         listener.onReceivedTitle(title);
      }
      super.onReceivedTitle(view, title);
   }

   @Override
   public boolean onConsoleMessage(ConsoleMessage cmsg) {
      String text = XorStringDecoder.decode("", "") + cmsg.message() + " " + cmsg.sourceId() + XorStringDecoder.decode("", "") + cmsg.lineNumber();
      String prefix;
      switch (cmsg.messageLevel()) {
         case WARNING:
            XorStringDecoder.decode("", "");
            prefix = "DVlOUVoGEAUfB1sIVktfVRFDIip4di52fwoZ";
            break;
         case ERROR:
            XorStringDecoder.decode("", "");
            prefix = "DVlOUVoGEAUfB1sIVktfVRFDMDl4dzUCGA==";
            break;
         case LOG:
            XorStringDecoder.decode("", "");
            prefix = "DVlOUVoGEAUfB1sIVktfVRFDOSRtAkc=";
            break;
         case TIP:
            XorStringDecoder.decode("", "");
            prefix = "DVlOUVoGEAUfB1sIVktfVRFDISJ6Akc=";
            break;
         case DEBUG:
            XorStringDecoder.decode("", "");
            prefix = "DVlOUVoGEAUfB1sIVktfVRFDMS5obSACGA==";
            break;
         default:
            return true;
      }
      new StringBuilder().append(XorStringDecoder.decode(prefix, "")).append(text);
      return true;
   }

   @Override
   public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
      if (!(this.context instanceof Activity) || this.isActivityFinishing()) {
         callback.invoke(origin, false, false);
         return;
      }
      new AlertDialog.Builder(this.context)
            .setTitle(origin)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  callback.invoke(origin, true, false);
               }
            })
            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  callback.invoke(origin, false, false);
               }
            })
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
               @Override
               public void onCancel(DialogInterface dialog) {
                  callback.invoke(origin, false, false);
               }
            })
            .show();
   }

   @Override
   public void onProgressChanged(WebView view, int progress) {
      if (listener != null) {
         listener.onProgressChanged(progress);
      }

   }
}
