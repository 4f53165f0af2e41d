/*
 * Builds a self-refreshing banner ad view and drives its fetch, render and refresh loop. initViews
 * builds a fixed-size container with a full-bleed image, a close button, an icon, a title, a
 * description and an action button, and the constructor then wires attach, click and pre-draw
 * listeners onto it. Attaching the container to a window requests an ad; fetchADSuccess loads the
 * first item's material, moves adData into lastAdData, renders either the icon-and-text layout or
 * the image-only layout, and reschedules refreshTask on the shared handler. Failures are reported
 * and also reschedule, so the loop runs until isStopped is set by the close button or release.
 */
package com.vivo.ad.banner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.view.ADWidgetClickListener;
import com.vivo.ad.view.AdActionButton;
import com.vivo.ad.view.AdContainerView;
import com.vivo.ad.view.AdImageView;
import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.HandlerHelper;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.ViewUtils;

import java.util.List;

public class BannerAdView extends BannerAd implements ADWidgetClickListener {
    /**
     * Generated once per process and shared by every instance; the title and description layout
     * rules point at these ids with RIGHT_OF and LEFT_OF, so the icon and the action button must
     * carry them.
     */
    private static final int iconId = ViewUtils.generateViewId();
    private static final int buttonId = ViewUtils.generateViewId();
    private AdContainerView adContainer;
    private ImageView closeIcon;
    private RoundImageView iconImage;
    private TextView titleText;
    private TextView descText;
    private AdActionButton actionButton;
    private LinearLayout tagLayout;
    private AdImageView mainImage;
    private ADItemData adData;
    /**
     * Previous ad, set on each successful swap so reportExposure can report it closed with code 5,
     * once only, guarded by its mark-info flag.
     */
    private ADItemData lastAdData;
    private LinearLayout closeLayout;
    /**
     * Kept as fields because layoutTop and layoutBottom replace these params to move the tag and
     * close areas between the top and bottom edges.
     */
    private android.widget.RelativeLayout.LayoutParams tagLayoutParams;
    private android.widget.RelativeLayout.LayoutParams closeLayoutParams;
    /**
     * Read by showAdViews and showImageViews to decide whether the close icon is shown.
     */
    private boolean closeVisible = true;
    /**
     * Refresh interval used while the banner is visible; applyRefreshSeconds and refreshAd only
     * ever raise it. If the setting returns 30, a request for 15 leaves 30, and a request for 60
     * makes it 60.
     */
    private int refreshSeconds = FPSetting.getInstance().getBannerRefreshSeconds();
    /**
     * Once true, from the close click or release, refreshTask, the attach handler, the failure
     * path and the material callback stop fetching; nothing here sets it back to false.
     */
    private boolean isStopped = false;
    /**
     * Delay that scheduleRefresh actually uses: refreshSeconds after a visible fetch, or 5 while
     * the banner is hidden.
     */
    private int currentRefreshSeconds = FPSetting.getInstance().getBannerRefreshSeconds();
    private int containerWidth = 0;
    private int containerHeight = 0;
    /**
     * Taken from the config of the last loaded ad; stays 0 until an ad with a config arrives.
     */
    private int bannerStyle = 0;

    /**
     * Cleared by resetCloseReported at the start of each refresh cycle.
     */
    private boolean exposed = false;
    // Fetches a new ad when the banner is visible, otherwise checks again after 5 seconds.
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            VADLog.d(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "") + BannerAdView.this.isStopped + XorStringDecoder.decode("", "") + BannerAdView.this.visible);
            if(!BannerAdView.this.isStopped) {
                // Clears the base close-report state and the exposed flag before deciding, so the
                // next ad can be reported again.
                BannerAdView.this.resetCloseReported();
                boolean shown = CommonHelper.isViewVisible(BannerAdView.this.mContext, BannerAdView.this.adContainer);
                // Both the on-screen check and the base visible flag must hold; if either fails,
                // the short 5 second poll is used instead.
                if(shown && BannerAdView.this.visible) {
                    BannerAdView.this.currentRefreshSeconds = BannerAdView.this.refreshSeconds;
                    // No reschedule here: the success and failure callbacks of this fetch call
                    // scheduleRefresh themselves.
                    BannerAdView.this.fetchAd(3);
                } else {
                    BannerAdView.this.currentRefreshSeconds = 5;
                    BannerAdView.this.scheduleRefresh();
                }
            } else {
                VADLog.d(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
            }

        }
    };

    /**
     * The order matters: initViews must create adContainer and closeLayout before listeners are
     * attached to them, and the interval from the params is applied last and only if it is larger.
     */
    public BannerAdView(Activity activity, BannerAdParams adParams, BannerAdListener listener) {
        super(activity, adParams, listener);
        this.initViews();
        this.registerListeners();
        this.registerPreDrawListener();
        this.applyRefreshSeconds(adParams.getRefreshIntervalSeconds());
    }

    private void showImageOnly(Bitmap mainImage) {
        this.mainImage.setImageBitmap(mainImage);
        this.showImageViews();
    }

    /**
     * Material type 20 fills the icon, title and description, with the title and description
     * passed to getFitString with limits 8 and 15; every other type shows only the main image.
     * updateAppButton then picks the button background.
     */
    private void showMaterial(Bitmap mainImage, String title, String desc) {
        if(this.adData.getMaterialType() == 20) {
            this.iconImage.setImageBitmap(mainImage);
            this.titleText.setText(this.getFitString(title, 8));
            this.descText.setText(this.getFitString(desc, 15));
        } else {
            this.mainImage.setImageBitmap(mainImage);
        }
        this.showAdViews();
        this.updateAppButton();
    }

    /**
     * A missing material, or a null bitmap for the first image URL, becomes error 105 through
     * fetchADFailure, which reports the error and reschedules. App and rpk ads get the
     * icon-and-text path and all others the image-only path; the tag layout is added after either
     * one.
     */
    private void onMaterialLoaded(ADItemData adData) {
        AdMaterial material = adData.getAdMaterial();
        if(material == null) {
            this.fetchADFailure(new AdError(105, XorStringDecoder.decode("", ""), adData.getRequestID()));
        } else {
            Bitmap mainImage = MaterialHelper.from().getBitmap(material.getImageUrls().get(0));
            VADLog.d(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "") + material.getImageUrls().get(0));
            if(null == mainImage) {
                this.fetchADFailure(new AdError(105, XorStringDecoder.decode("", ""), adData.getRequestID()));
            } else {
                String title = material.getTitle();
                String desc = material.getDesc();
                if(adData.isAppAd() || adData.isRpkAd()) {
                    this.showMaterial(mainImage, title, desc);
                } else {
                    this.showImageOnly(mainImage);
                }

                this.addTagLayout(this.adData);
            }
        }
    }

    /**
     * Only raises the interval, the same as refreshAd.
     */
    private void applyRefreshSeconds(int seconds) {
        if(seconds > this.refreshSeconds) {
            this.refreshSeconds = seconds;
        }

    }

    /**
     * Runs only when ViewUtils reports that it filled tagLayout. The layout is removed before it
     * is added again so it is never added twice (adding a view that already has a parent throws).
     * Re-adding also puts it last, on top of the other children.
     */
    private void addTagLayout(ADItemData ad) {
        if(ad != null) {
            if(ViewUtils.isAddTagToContainer(this.mContext, ad.getAdLogo(), ad.getAdText(), ad.getTag(), this.tagLayout)) {
                if(this.tagLayout != null) {
                    this.adContainer.removeView(this.tagLayout);
                }

                this.adContainer.addView(this.tagLayout);
            }

        }
    }

    /**
     * Type 20 gets a state-list drawable built from two assets; other types get a single drawable.
     */
    private void setButtonBackground(int type) {
        Drawable background;
        if(20 == type) {
            background = AssetsTool.getStateListDrawable(this.mContext, AssetsTool.getDrawable(this.mContext, XorStringDecoder.decode("", "")), AssetsTool.getDrawable(this.mContext, XorStringDecoder.decode("", "")));
        } else {
            background = AssetsTool.getDrawable(this.mContext, XorStringDecoder.decode("", ""));
        }

        this.actionButton.setBackgroundDrawable(background);
    }

    /**
     * Removing before posting keeps at most one pending refreshTask; the delay is in milliseconds,
     * so 5 seconds becomes 5000.
     */
    private void scheduleRefresh() {
        HandlerHelper.getInstance().getHandler().removeCallbacks(this.refreshTask);
        HandlerHelper.getInstance().getHandler().postDelayed(this.refreshTask, this.currentRefreshSeconds * 1000);
    }

    /**
     * Pre-draw runs before every frame, so reportExposure can be called many times for one ad;
     * returning true lets each frame draw. A failure to register is only logged.
     */
    private void registerPreDrawListener() {
        try {
            this.adContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    VADLog.i(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
                    if(BannerAdView.this.adContainer != null && BannerAdView.this.adContainer.isShown()) {
                        VADLog.i(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
                        BannerAdView.this.reportExposure();
                    }

                    return true;
                }
            });
        } catch (Exception exception) {
            VADLog.e(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""), exception);
        }

    }

    /**
     * Attaching fetches at once and replaces any pending refresh with one 5 seconds later.
     * Detaching reports the current ad closed but does not set isStopped. The close click sets
     * isStopped before closing, so callbacks still in flight see it.
     */
    private void registerListeners() {
        this.adContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                VADLog.d(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
                if(BannerAdView.this.isStopped) {
                    VADLog.d(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
                } else {
                    BannerAdView.this.fetchAd(3);
                    HandlerHelper.getInstance().getHandler().removeCallbacks(BannerAdView.this.refreshTask);
                    HandlerHelper.getInstance().getHandler().postDelayed(BannerAdView.this.refreshTask, 5000L);
                }

            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                VADLog.d(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
                BannerAdView.this.close(BannerAdView.this.adData);
            }
        });
        this.closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerAdView.this.isStopped = true;
                BannerAdView.this.close(BannerAdView.this.adData);
            }
        });
    }

    private void initViews() {
        // Uses the shorter screen side, so the banner has the same size in portrait and landscape;
        // the height keeps a 108:17 ratio. For a shorter side of 1080 px, the height is (int)(1080
        // * 17 / 108) = 170.
        this.containerWidth = Math.min(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight());
        this.containerHeight = (int) (this.containerWidth * 17.0F / 108.0F);
        this.adContainer = new AdContainerView(this.mContext);
        this.adContainer.setOnADWidgetClickListener(this);
        this.closeIcon = new ImageView(this.mContext);
        this.iconImage = new RoundImageView(this.mContext, DensityUtils.dp2px(this.mContext, 7.67F));
        this.titleText = new TextView(this.mContext);
        this.descText = new TextView(this.mContext);
        this.actionButton = new AdActionButton(this.mContext);
        this.actionButton.setOnADWidgetClickListener(this);
        this.mainImage = new AdImageView(this.mContext);
        this.mainImage.setOnADWidgetClickListener(this);
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(this.containerWidth, this.containerHeight);
        lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.adContainer.setLayoutParams(lps);
        this.adContainer.setBackgroundColor(Color.WHITE);
        this.mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams mainImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.mainImage.setLayoutParams(mainImageParams);
        this.closeIcon.setImageBitmap(AssetsTool.getBitmap(this.mContext, XorStringDecoder.decode("", "")));
        int w = DensityUtils.dp2px(this.mContext, 17.33F);
        android.widget.RelativeLayout.LayoutParams clp = new android.widget.RelativeLayout.LayoutParams(w, w);
        this.closeIcon.setPadding(0, 0, DensityUtils.dp2px(this.mContext, 2.0F), DensityUtils.dp2px(this.mContext, 2.0F));
        this.closeIcon.setLayoutParams(clp);
        this.closeLayout = new LinearLayout(this.mContext);
        // The close layout (25.995 dp) is larger than the 17.33 dp icon, which gives the icon a
        // bigger touch area.
        w = DensityUtils.dp2px(this.mContext, 25.995F);
        this.closeLayoutParams = new android.widget.RelativeLayout.LayoutParams(w, w);
        this.closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.closeLayout.setLayoutParams(this.closeLayoutParams);
        this.closeLayout.setGravity(Gravity.TOP);
        this.closeLayout.addView(this.closeIcon);
        this.iconImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        w = DensityUtils.dp2px(this.mContext, 42.67F);
        RelativeLayout.LayoutParams iconlp = new RelativeLayout.LayoutParams(w, w);
        iconlp.addRule(RelativeLayout.CENTER_VERTICAL);
        iconlp.leftMargin = DensityUtils.dp2px(this.mContext, 20.0F);
        this.iconImage.setLayoutParams(iconlp);
        this.iconImage.setId(iconId);
        // Default button background with a pressed state; updateAppButton may replace it once an
        // app or rpk ad arrives.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, AssetsTool.getDrawable(this.mContext, XorStringDecoder.decode("", "")));
        drawable.addState(new int[0], AssetsTool.getDrawable(this.mContext, XorStringDecoder.decode("", "")));
        this.actionButton.setBackgroundDrawable(drawable);
        RelativeLayout.LayoutParams actionLp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this.mContext, 83.33F), DensityUtils.dp2px(this.mContext, 26.67F));
        actionLp.addRule(RelativeLayout.CENTER_VERTICAL);
        actionLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        actionLp.rightMargin = DensityUtils.dp2px(this.mContext, 23.33F);
        this.actionButton.setLayoutParams(actionLp);
        this.actionButton.setId(buttonId);
        this.tagLayout = new LinearLayout(this.mContext);
        this.tagLayoutParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.tagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.tagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.tagLayout.setLayoutParams(this.tagLayoutParams);
        // This padding is in raw pixels, not dp.
        this.tagLayout.setPadding(0, 5, 0, 5);
        this.tagLayout.setGravity(Gravity.CENTER_VERTICAL);
        this.tagLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.tagLayout.setBackgroundColor(Color.parseColor(XorStringDecoder.decode("", "")));
        this.titleText.setIncludeFontPadding(false);
        this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.67F);
        this.titleText.setTextColor(Color.parseColor(XorStringDecoder.decode("", "")));
        this.titleText.setEllipsize(TextUtils.TruncateAt.END);
        android.widget.RelativeLayout.LayoutParams titlelp = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titlelp.addRule(RelativeLayout.RIGHT_OF, iconId);
        titlelp.addRule(RelativeLayout.LEFT_OF, buttonId);
        titlelp.leftMargin = DensityUtils.dp2px(this.mContext, 6.67F);
        titlelp.topMargin = DensityUtils.dp2px(this.mContext, 11.67F);
        this.titleText.setLayoutParams(titlelp);
        this.titleText.setMaxLines(1);
        this.titleText.setEllipsize(TextUtils.TruncateAt.END);
        this.descText.setIncludeFontPadding(false);
        this.descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.67F);
        this.descText.setTextColor(Color.parseColor(XorStringDecoder.decode("", "")));
        android.widget.RelativeLayout.LayoutParams desclp = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        desclp.addRule(RelativeLayout.RIGHT_OF, iconId);
        desclp.addRule(RelativeLayout.LEFT_OF, buttonId);
        desclp.leftMargin = DensityUtils.dp2px(this.mContext, 6.67F);
        desclp.topMargin = DensityUtils.dp2px(this.mContext, 34.33F);
        this.descText.setLayoutParams(desclp);
        this.descText.setMaxLines(1);
        this.descText.setEllipsize(TextUtils.TruncateAt.END);
        // The order of addView sets the z-order: the main image is at the bottom and the close
        // area sits above it, then the icon, button and text; the tag layout is added later, on
        // top.
        this.adContainer.addView(this.mainImage);
        this.adContainer.addView(this.closeLayout);
        this.adContainer.addView(this.iconImage);
        this.adContainer.addView(this.actionButton);
        this.adContainer.addView(this.titleText);
        this.adContainer.addView(this.descText);
        // Kept hidden until material has been loaded and shown.
        this.hideAdViews();
    }

    /**
     * Material type 20 shows the icon and text and hides the main image, and any other type does
     * the reverse; ad style 6 hides the action button.
     */
    private void showAdViews() {
        this.adContainer.setVisibility(View.VISIBLE);
        if(this.adData.getMaterialType() == 20) {
            this.iconImage.setVisibility(View.VISIBLE);
            this.titleText.setVisibility(View.VISIBLE);
            this.descText.setVisibility(View.VISIBLE);
            this.mainImage.setVisibility(View.GONE);
        } else {
            this.iconImage.setVisibility(View.GONE);
            this.titleText.setVisibility(View.GONE);
            this.descText.setVisibility(View.GONE);
            this.mainImage.setVisibility(View.VISIBLE);
        }

        if(6 == this.adData.getAdStyle()) {
            this.actionButton.setVisibility(View.GONE);
        } else {
            this.actionButton.setVisibility(View.VISIBLE);
        }

        if(this.closeVisible) {
            this.closeIcon.setVisibility(View.VISIBLE);
        } else {
            this.closeIcon.setVisibility(View.GONE);
        }

    }

    private void hideAdViews() {
        this.adContainer.setVisibility(View.GONE);
    }

    /**
     * Image-only layout: every app element, including the action button, is hidden.
     */
    private void showImageViews() {
        this.adContainer.setVisibility(View.VISIBLE);
        this.mainImage.setVisibility(View.VISIBLE);
        if(this.closeVisible) {
            this.closeIcon.setVisibility(View.VISIBLE);
        } else {
            this.closeIcon.setVisibility(View.GONE);
        }

        this.actionButton.setVisibility(View.GONE);
        this.iconImage.setVisibility(View.GONE);
        this.titleText.setVisibility(View.GONE);
        this.descText.setVisibility(View.GONE);
    }

    /**
     * With app info present, an installed app whose normal deep link has status 1 gets the
     * setButtonBackground style, and every other case gets the alternate assets. If there is no
     * app info, the background left by initViews or by the previous ad stays. The rpk check runs
     * last and overrides the app result for an rpk ad whose deep link has status 1.
     */
    private void updateAppButton() {
        int materialType = this.adData.getMaterialType();
        NormalAppInfo appInfo = this.adData.getNormalAppInfo();
        boolean isInstalled = false;
        if(appInfo != null) {
            isInstalled = CommonHelper.isAppInstalled(this.mContext, appInfo.getAppPackage());
            if(isInstalled) {
                Deeplink normalDeeplink = this.adData.getNormalDeeplink();
                if(normalDeeplink != null && 1 == normalDeeplink.getStatus()) {
                    this.setButtonBackground(materialType);
                } else {
                    this.actionButton.setBackgroundDrawable(20 != materialType?AssetsTool.getDrawable(this.mContext, XorStringDecoder.decode("", "")):AssetsTool.getStateListDrawable(this.mContext, AssetsTool.getDrawable(this.mContext, XorStringDecoder.decode("", "")), AssetsTool.getDrawable(this.mContext, XorStringDecoder.decode("", ""))));
                }
            } else {
                this.actionButton.setBackgroundDrawable(20 != materialType?AssetsTool.getDrawable(this.mContext, XorStringDecoder.decode("", "")):AssetsTool.getStateListDrawable(this.mContext, AssetsTool.getDrawable(this.mContext, XorStringDecoder.decode("", "")), AssetsTool.getDrawable(this.mContext, XorStringDecoder.decode("", ""))));
            }
        }

        Deeplink rpkDeeplink = this.adData.getRpkDeeplink();
        boolean isRpkInstalled = false;
        if(rpkDeeplink != null && 1 == rpkDeeplink.getStatus()) {
            isRpkInstalled = true;
        }

        if(this.adData.isRpkAd() && isRpkInstalled) {
            this.setButtonBackground(materialType);
        }

    }

    /**
     * Forwards the code together with whichever ad is current.
     */
    public void onErrorCode(int code) {
        this.reportBannerError(this.adData, code);
    }

    @Override
    public void onADWidgetClick(View view, int clickDownX, int clickDownY, int clickUpX, int clickUpY, boolean isFastClick) {
        VADLog.d(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "") + clickUpX + " " + clickUpY + " " + clickDownX + " " + clickDownY);
        // The last argument is true only when the click came from the action button.
        this.onAdClicked(this.adData, clickDownX, clickDownY, clickUpX, clickUpY, view instanceof AdActionButton);
    }

    public void setExposed(boolean exposed) {
        this.exposed = exposed;
    }

    public boolean isExposed() {
        return this.exposed;
    }

    /**
     * The shown report needs both corner arrays to have at least two entries. After that, the
     * previous ad is reported closed with code 5, and its flag keeps this to one report per ad.
     */
    public void reportExposure() {
        int[] position = DeviceInfo.getLeftTop(this.adContainer);
        int[] bottom = DeviceInfo.getRightBottom(this.adContainer);
        if(position != null && position.length > 1 && bottom != null && bottom.length > 1) {
            this.onAdShown(this.adData, position[0], position[1], bottom[0], bottom[1]);
        }

        if(this.lastAdData != null && !this.lastAdData.getADMarkInfo().isReportClose()) {
            this.reportAdClosed(this.lastAdData, 5);
            this.lastAdData.getADMarkInfo().setReportClose(true);
        }
    }

    /**
     * A pending refresh keeps its old delay; the new value is only copied into
     * currentRefreshSeconds after the next visible fetch.
     */
    @Override
    public void refreshAd(int seconds) {
        if(seconds > this.refreshSeconds) {
            this.refreshSeconds = seconds;
        }

    }

    /**
     * Replaces the fixed device-based size, and with it the CENTER_HORIZONTAL rule, with
     * MATCH_PARENT on both axes.
     */
    public void fillParent() {
        RelativeLayout.LayoutParams adContainerLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.adContainer.setLayoutParams(adContainerLp);
    }

    public int getBannerStyle() {
        return this.bannerStyle;
    }

    /**
     * Builds new params on each call instead of changing the old ones, aligning the tag and close
     * areas to the top edge with padding below and to the right of the icon.
     */
    public void layoutTop() {
        this.tagLayoutParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.tagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.tagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int w = DensityUtils.dp2px(this.mContext, 25.995F);
        this.closeLayoutParams = new android.widget.RelativeLayout.LayoutParams(w, w);
        this.closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.closeLayout.setGravity(Gravity.TOP);
        this.closeIcon.setPadding(0, 0, DensityUtils.dp2px(this.mContext, 2.0F), DensityUtils.dp2px(this.mContext, 2.0F));
        this.tagLayout.setLayoutParams(this.tagLayoutParams);
        this.closeLayout.setLayoutParams(this.closeLayoutParams);
    }

    /**
     * Mirror of layoutTop: the tag and close areas move to the bottom edge and the icon padding
     * moves to the top and right.
     */
    public void layoutBottom() {
        this.tagLayoutParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.tagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.tagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int w = DensityUtils.dp2px(this.mContext, 25.995F);
        this.closeLayoutParams = new android.widget.RelativeLayout.LayoutParams(w, w);
        this.closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.closeLayout.setGravity(Gravity.BOTTOM);
        this.closeIcon.setPadding(0, DensityUtils.dp2px(this.mContext, 2.0F), DensityUtils.dp2px(this.mContext, 2.0F), 0);
        this.tagLayout.setLayoutParams(this.tagLayoutParams);
        this.closeLayout.setLayoutParams(this.closeLayoutParams);
    }

    /**
     * The request failure is always reported; the listener callback and the reschedule happen only
     * while the view has not been stopped.
     */
    @Override
    public void fetchADFailure(AdError error) {
        VADLog.i(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
        this.reportAdRequestFailed(error);
        if(!this.isStopped) {
            this.onAdFailed(this.carryADInfoToADError(this.adData, error));
            this.scheduleRefresh();
        }
    }

    @Override
    public void fetchADSuccess(List<ADItemData> adDatas) {
        VADLog.i(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
        if(adDatas != null && adDatas.size() != 0) {
            final ADItemData adItem = adDatas.get(0);
            this.fetchADMaterial(adItem, new RequestTaskUtil.ADMaterialsLoadListener() {
                @Override
                public void onSuccess(final ADItemData itemData) {
                    // The material may arrive after a close or release, so the stop flag is
                    // checked again here.
                    if(!BannerAdView.this.isStopped) {
                        // The current ad is moved to lastAdData before adData is replaced, so
                        // reportExposure can close the old one. The loaded-event and success
                        // reports come before rendering, and the next refresh is scheduled last.
                        BannerAdView.this.lastAdData = BannerAdView.this.adData;
                        BannerAdView.this.adData = adItem;
                        AdConfig adConfig = BannerAdView.this.adData.getAdConfig();
                        if(adConfig != null) {
                            BannerAdView.this.bannerStyle = adConfig.getBannerStyle();
                        }

                        BannerAdView.this.reportAdThirdPartyEvent(BannerAdView.this.adData, Constants.AdEventType.LOADED);
                        BannerAdView.this.reportAdRequestSuccess(itemData);
                        BannerAdView.this.notifyDismiss();
                        BannerAdView.this.onMaterialLoaded(itemData);
                        BannerAdView.this.scheduleRefresh();
                    }
                }

                @Override
                public void onFail(AdError error, long costTime) {
                    // The material error is translated and sent through fetchADFailure, so the
                    // refresh loop keeps running.
                    BannerAdView.this.fetchADFailure(BannerAdView.this.translateMDLoadAdError(adItem, error));
                }
            });
            VADLog.i(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "") + !TextUtils.isEmpty(adItem.getAdLogo()));
            if(!TextUtils.isEmpty(adItem.getAdLogo())) {
                this.fetchADMarkLogo(adItem, new RequestTaskUtil.ADMarkLogoLoadListener() {
                    @Override
                    public void onSuccess() {
                        VADLog.i(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
                    }

                    @Override
                    public void onFail(AdError error) {
                        VADLog.i(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "") + error.getErrorCode());
                        VADLog.i(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "") + error.getErrorMsg());
                    }
                });
            }

        } else {
            this.fetchADFailure(new AdError(108, XorStringDecoder.decode("", "")));
        }
    }

    @Override
    public View getAdView() {
        VADLog.i(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
        // The caller adds this container to its layout, and attaching it triggers the first fetch.
        return this.adContainer;
    }

    @Override
    public int getAdType() {
        // The same value that fetchAd receives from refreshTask and the attach handler.
        return 3;
    }

    /**
     * Clears the listener and stops the loop, then removes every child of the container's parent,
     * not only the container, and cancels any pending refresh.
     */
    @Override
    public void release() {
        this.listener = null;
        this.isStopped = true;
        ViewParent parent = this.adContainer.getParent();
        if(parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeAllViews();
        }

        HandlerHelper.getInstance().getHandler().removeCallbacks(this.refreshTask);
    }

    /**
     * Also clears the exposed flag, so a new ad starts unexposed.
     */
    @Override
    protected void resetCloseReported() {
        super.resetCloseReported();
        this.exposed = false;
    }
}
