package com.vivo.ad.rewardvideo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.mobilead.util.AssetsTool;

public class FocusableImageView extends ImageView implements OnTouchListener {
	private Context context = null;

	public FocusableImageView(Context context) {
		this(context, null);
		this.context = context;
	}

	public FocusableImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FocusableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		setBackgroundColor(Color.TRANSPARENT);
		setImageBitmap(AssetsTool.getBitmap(getContext(), XorStringDecoder.decode("", "")));
		setOnTouchListener(this);
		setFocusableInTouchMode(true);
		setFocusable(true);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.requestFocus();
		return false;
	}
}
