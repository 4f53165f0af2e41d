package com.vivo.mobad.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnora.ads.nearme.vivo.AppInfoUtils;
import com.talnora.ads.nearme.vivo.R;
import com.talnora.ads.nearme.vivo.VivoAdHelper;
import com.talnora.ads.nearme.vivo.VivoAdReporter;
import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity implements SplashAdListener{
	public boolean resumed = false;
	protected VivoSplashAd splashAd;
	protected SplashAdParams.Builder paramsBuilder;
	private String positionId = VivoAdHelper.splashPositionId ;
	private Handler handler = new Handler(Looper.getMainLooper()) ;
	Runnable timeoutRunnable = new Runnable() {
		@Override
		public final void run() {
			jumpToMain() ;
		}
	};
	private boolean adLoaded = false ;
	

	private void onAdFinished() {
		if (resumed) {
			jumpToMain();
		}
		resumed = true;
	}

	private void loadAd(final Activity activity,final String positionId, final SplashAdListener splashLis) {
		try {
			if(adLoaded) {
				return ;
			}
			paramsBuilder = new SplashAdParams.Builder(positionId) ;
			paramsBuilder.setFetchTimeout(3000) ;
			paramsBuilder.setAppTitle(XorStringDecoder.decode("", ""));
			paramsBuilder.setAppDesc(XorStringDecoder.decode("", ""));
			android.content.res.Resources res = getResources();
			Configuration cfg = res.getConfiguration();
			if(cfg.orientation == Configuration.ORIENTATION_PORTRAIT) {
				paramsBuilder.setSplashOrientation(1) ;
			}else {
				paramsBuilder.setSplashOrientation(2) ;
			}
			splashAd = new VivoSplashAd(activity, splashLis
					, paramsBuilder.build());
			splashAd.loadAd() ;
			handler.postDelayed(timeoutRunnable, 5000) ;
			adLoaded = true ;
			
		}catch(Exception e) {
			VADLog.e(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""), e);
			e.printStackTrace();
			jumpToMain() ;
		}
	}
	


	private void jumpToMain() {
		try {
			handler.removeCallbacks(timeoutRunnable) ;
		}catch(Throwable e) {
			
		}
		
		try {
			Intent intent = null ;
			if(VivoAdHelper.mainActivity != null) {
				intent = new Intent(this, VivoAdHelper.mainActivity);
			}else {
				intent = new Intent() ;
				intent.setAction(XorStringDecoder.decode("", "")) ;
			}
			startActivity(intent);
		}catch(Throwable e) {
			
		}
		finish();
	}

	@Override
	public void onADClicked() {
		VADLog.d(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
		VivoAdReporter.getInstance().report(this, positionId, "", XorStringDecoder.decode("", ""), false, 4) ;
	}

	@Override
	public void onADDismissed() {
		VADLog.d(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
		onAdFinished();
	}

	@Override
	public void onADPresent() {
		VADLog.d(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
		try {
			handler.removeCallbacks(timeoutRunnable) ;
		}catch(Throwable e) {
			
		}
		VivoAdReporter.getInstance().report(this, positionId, "", XorStringDecoder.decode("", ""), false, 1) ;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oppo_activity_splash);
		try {
			ImageView iconImg = (ImageView) findViewById(R.id.img_icon) ;
			TextView titleTxt = (TextView) findViewById(R.id.tv_title) ;
			TextView descTxt = (TextView) findViewById(R.id.tv_desc) ;
			
			Drawable icon = AppInfoUtils.getAppIconByPackage(this.getPackageName(), this) ;
			if(icon == null) {
				icon = AppInfoUtils.getApplicationIcon(this) ;
			}
			if(icon != null) {
				iconImg.setBackgroundDrawable(icon) ;
			}
			titleTxt.setText(AppInfoUtils.getAppName(this)) ;
			descTxt.setText(XorStringDecoder.decode("", "")) ;
		}catch(Throwable e) {
			
		}


		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			List<String> permissionList = new ArrayList<String>();
			if (checkSelfPermission(XorStringDecoder.decode("", "")) != PackageManager.PERMISSION_GRANTED)
				permissionList.add(XorStringDecoder.decode("", ""));
			if (checkSelfPermission(XorStringDecoder.decode("", "")) != PackageManager.PERMISSION_GRANTED)
				permissionList.add(XorStringDecoder.decode("", ""));

			if (permissionList.size() == 0) {
				loadAd(this,positionId,this) ;
			} else {
				String[] permissions = new String[permissionList.size()];
				permissionList.toArray(permissions);
				requestPermissions(permissions, 1024);
			}
		} else {
			loadAd(this, positionId, this) ;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNoAD(AdError error) {
		try {
			handler.removeCallbacks(timeoutRunnable) ;
		}catch(Throwable e) {
			
		}
		try {
			VADLog.d(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "") + error.getErrorMsg());
			VivoAdReporter.getInstance().reportError(this, positionId, "", XorStringDecoder.decode("", ""), false, 3, error.getErrorMsg()) ;
			if (splashAd != null) {
				splashAd.close();
			}
		}catch(Throwable e) {
			
		}
		jumpToMain();
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
		if (requestCode == 1024) {
			boolean ok = true;
			for (int result : grantResults) {
				if (result == PackageManager.PERMISSION_DENIED) {
					ok = false;
					break;
				}
			}
			if (ok) {
				loadAd(this,positionId,this) ;
				return;
			}
		}
		jumpToMain();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (resumed) {
			onAdFinished();
		}
		resumed = true;
	}
}
