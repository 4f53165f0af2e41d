package com.vivo.web.bridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.talnora.ads.nearme.vivo.XorStringDecoder;

import java.io.File;

public class FileChooser {
   private Context context;
   private ChromeClient chromeClient;
   private ValueCallback<Uri> uploadCallback;

   private ValueCallback<Uri[]> uploadCallbackArray;


   public FileChooser(Context context, ChromeClient chromeClient) {
      this.context = context;
      this.chromeClient = chromeClient;
   }

   private File photoFile = null;

   private static int getAcceptMode(String acceptTypesStr) {
      if (TextUtils.isEmpty(acceptTypesStr)) {
         return 0;
      }
      int mode = 0;
      if (acceptTypesStr.contains(XorStringDecoder.decode("", ""))) {
         mode += 1;
      }
      if (acceptTypesStr.contains(XorStringDecoder.decode("", ""))) {
         mode += 3;
      }
      if (acceptTypesStr.contains(XorStringDecoder.decode("", ""))) {
         mode += 5;
      }
      // more than one matching type falls back to the default chooser
      if (mode % 2 == 0 || mode > 5) {
         mode = 0;
      }
      return mode;
   }

   private void launchPackageIntent(String packageName) {
      if (null == context) return;
      Intent intent = new Intent();
      if(context.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
         intent.setPackage(packageName);
      }
      intent.setAction(XorStringDecoder.decode("", ""));
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      }
      photoFile = chromeClient.createCaptureFile();
      Uri uri = chromeClient.getFileUri(photoFile);
      intent.putExtra(XorStringDecoder.decode("", ""), uri);
      if (context instanceof Activity) {
         int requestCode;
         Activity activity = ((Activity) context);
         if (activity != null) {
            requestCode = 242;
            activity.startActivityForResult(intent, requestCode);
         }
      }
   }

   public void launchFileManager() {
      try {
         launchPackageIntent(XorStringDecoder.decode("", ""));
      } catch (ActivityNotFoundException ex) {
         try {
            launchPackageIntent(XorStringDecoder.decode("", ""));
         }catch (ActivityNotFoundException exx) {
            exx.printStackTrace();
         }
      }
   }

   public void setUploadCallbackArray(ValueCallback<Uri[]> callback) {
      uploadCallbackArray = callback;
   }

   public void openFileChooser(ValueCallback<Uri> uploadCallback, String[] acceptTypes, boolean capture) {
      this.uploadCallback = uploadCallback;
      Intent intent;
      String acceptTypesStr = (acceptTypes != null && acceptTypes.length == 1) ? acceptTypes[0] : null;
      int requestCode;
      switch (getAcceptMode(acceptTypesStr)) {
      case 1:
         if (capture) {
            if (!this.chromeClient.isCustomViewAllowed()) {
               launchFileManager();
            }
            return;
         } else {
            intent = new Intent(XorStringDecoder.decode("", ""));
            intent.setType(XorStringDecoder.decode("", ""));
            requestCode = 241;
         }
         break;
      case 3:
         intent = new Intent(XorStringDecoder.decode("", ""));
         intent.setType(XorStringDecoder.decode("", ""));
         requestCode = 243;
         break;
      case 5:
         if (capture) {
            intent = new Intent(XorStringDecoder.decode("", ""));
         } else {
            intent = new Intent(XorStringDecoder.decode("", ""));
            intent.setType(XorStringDecoder.decode("", ""));
            intent.addCategory(XorStringDecoder.decode("", ""));
         }
         requestCode = 243;
         break;
      default:
         intent = new Intent(XorStringDecoder.decode("", ""));
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
         requestCode = 244;
         break;
      }

      XorStringDecoder.decode("", "");
      new StringBuilder().append(XorStringDecoder.decode("", "")).append(acceptTypes);
      if (context instanceof Activity) {
         try {
            ((Activity) context).startActivityForResult(intent, requestCode);
         } catch (Exception e) {
            e.printStackTrace();
            XorStringDecoder.decode("", "");
            XorStringDecoder.decode("", "");
         }
      }
   }
}
