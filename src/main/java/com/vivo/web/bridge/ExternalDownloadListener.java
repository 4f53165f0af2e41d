package com.vivo.web.bridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.DownloadListener;

import com.talnora.ads.nearme.vivo.XorStringDecoder;

public class ExternalDownloadListener implements DownloadListener {
	private Context context;

	public ExternalDownloadListener(Context context) {
		this.context = context;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		Intent intent = new Intent(XorStringDecoder.decode("", ""));
		if(!TextUtils.isEmpty(url)) {
			intent.setData(Uri.parse(url)) ;
			try {
				context.startActivity(intent) ;
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

}
