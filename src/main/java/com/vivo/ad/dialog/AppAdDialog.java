/*
 * Builds and shows a modal ad popup entirely in code, with no XML layout. The constructor stores
 * the ad data, app info and click listener, then builds the view tree in initViews and fills and
 * toggles it from the ad data in bindData; the order matters because bindData needs every view to
 * exist. App and quick-app ads get a white card with either an icon/title/rating block or a full
 * image, while other ads get a coloured card with one background image. Two close controls exist,
 * and updateButtonLayout shows one of them based on the layout mode and screen orientation.
 */
package com.vivo.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.ads.nearme.vivo.StringDecoder;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.view.AdActionButton;
import com.vivo.ad.view.ADWidgetClickListener;
import com.vivo.ad.view.AdContainerView;
import com.vivo.ad.view.AdRatingView;
import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.ViewUtils;

/**
 * Ad popup with a fixed 260 dp width whose transparent window shows only the rounded card and its
 * close controls. Taps on ad surfaces go to the supplied ADWidgetClickListener, and taps on either
 * close button dismiss the dialog.
 */
public class AppAdDialog extends Dialog {

    /**
     * The two layout modes read by updateButtonLayout. Any other value passed to setLayoutMode
     * leaves the close buttons as they were.
     */
    private static final int LAYOUT_MODE_BOTTOM_BUTTON = 1;
    private static final int LAYOUT_MODE_NORMAL = 0;
    private AdDisplayInfo adData;

    // 关闭按钮点击监听器
    private View.OnClickListener dismissListener = new View.OnClickListener() {

        // Both close buttons share this one listener, so either of them simply dismisses the
        // dialog.
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private NormalAppInfo appInfo;

    // 控件布局
    private LinearLayout container;
    private RelativeLayout bodyLayout;
    private LinearLayout iconLayout;
    private FrameLayout closeLayout;
    private AdActionButton actionButton;
    private Button closeBottomButton, closeButton;
    private LinearLayout infoLayout;
    private ImageView iconImage;
    private TextView titleText;
    private TextView descText;
    private AdRatingView ratingView;
    private AdContainerView adContainer;

    private ADWidgetClickListener clickListener;
    private RoundImageView bgImage;
    private RoundImageView fullImage;

    /**
     * Field initializers run before the constructor body, so the first updateButtonLayout call
     * from bindData always sees LAYOUT_MODE_NORMAL. A different mode only takes effect through
     * setLayoutMode.
     */
    private int layoutMode = LAYOUT_MODE_NORMAL;
    private LinearLayout tagLayout;
    /**
     * Held separately from the dialog's own show listener so that the onShow callback can check
     * for null at the time the dialog appears.
     */
    private ShowPositionListener showListener;

    /**
     * Fields are assigned first because initViews and updateActionButton already read adData,
     * appInfo and clickListener while the views are being built.
     */
    public AppAdDialog(Context context, NormalAppInfo appInfo, AdDisplayInfo adData, ADWidgetClickListener clickListener) {

        super(context, android.R.style.Theme_Dialog);

        this.appInfo = appInfo;
        this.adData = adData;
        this.clickListener = clickListener;

        // Touches outside the card do not close the popup. Closing is left to the two close
        // buttons and the normal cancel path.
        setCanceledOnTouchOutside(false);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        // A transparent window background keeps the rounded card corners from sitting on a
        // rectangular dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        // Android requires window features to be requested before any content is added, so this
        // call must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // initViews must run before bindData, because bindData only changes visibility, images and
        // layout params on views that initViews creates.
        initViews();
        bindData();

        // The content is 260 dp wide and wraps its height, so the dialog height is the close area
        // plus the 266.67 dp body plus the bottom close button when it is shown.
        setContentView(container, new ViewGroup.LayoutParams(DensityUtils.dp2px(getContext(),
                260.0F), LayoutParams.WRAP_CONTENT));
    }

    /**
     * 绑定广告数据
     */
    private void bindData() {
        // With no ad data, the views keep their initViews defaults and the close-button layout is
        // never adjusted here.
        if (adData == null)
            return;

        updateButtonLayout();

        // App and quick-app ads show the white card and the ad container. All other ads skip
        // straight to the full-size background image in the else branch.
        if (adData.isAppAd() || adData.isRpkAd()) {
            bodyLayout.setBackgroundDrawable(createRoundBackground(Color.WHITE));
            adContainer.setVisibility(View.VISIBLE);
            bgImage.setVisibility(View.GONE);

            // Material type 20 selects the icon, title and description layout. Every other type
            // shows a single full image with only the action button kept below it.
            if (adData.getMaterialType() == 20) {
                iconLayout.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                descText.setVisibility(View.VISIBLE);
                fullImage.setVisibility(View.GONE);

                iconImage.setImageBitmap(adData.getIconBitmap());
                titleText.setText(adData.getTitle());
                descText.setText(adData.getDescription());
                // The rating row appears only when the score is positive and the download count is
                // non-empty. For example, a score of 4.5 with an empty count goes to the else
                // branch.
                if (appInfo.getScore() > 0 && !TextUtils.isEmpty(appInfo.getDownloadCount())) {
                    ratingView.setDownloadStr(appInfo.getDownloadCount() + StringDecoder.decode(""));
                    ratingView.setRating(appInfo.getScore());

                    int orientation = getContext().getResources().getConfiguration().orientation;
                    LinearLayout.LayoutParams ratingParams =
                            (LinearLayout.LayoutParams) ratingView.getLayoutParams();

                    // These margins replace the 9.67 dp set in initViews: 14 dp in portrait and 9
                    // dp in landscape.
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        ratingParams.setMargins(0,
                                DensityUtils.dp2px(getContext(), 14.0F),
                                0, 0);
                    } else {
                        ratingParams.setMargins(0,
                                DensityUtils.dp2px(getContext(), 9.0F),
                                0, 0);
                    }
                    ratingView.setLayoutParams(ratingParams);

                    ratingView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE, not GONE, so the row still takes up its space and the action
                    // button keeps the same vertical position when there is no rating.
                    ratingView.setVisibility(View.INVISIBLE);
                }
            } else {
                iconLayout.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                descText.setVisibility(View.GONE);
                ratingView.setVisibility(View.GONE);
                fullImage.setVisibility(View.VISIBLE);

                fullImage.setImageBitmap(adData.getImageBitmap());

                // Moves infoLayout, which still holds the action button, from filling the
                // container to the bottom centre, where it sits over the full image.
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                infoLayout.setLayoutParams(params);
            }
            // Ad style 6 hides the action button in both material layouts, so the container click
            // listener is the only ad tap target left.
            if (6 == adData.getAdStyle()) {
                actionButton.setVisibility(View.GONE);
            }
        } else {
            // Non-app ads use a coloured rounded card. The ad container is hidden and the
            // background image becomes the clickable surface.
            bodyLayout.setBackgroundDrawable(createRoundBackground(Color.parseColor(StringDecoder.decode(""))));
            adContainer.setVisibility(View.GONE);
            bgImage.setVisibility(View.VISIBLE);

            bgImage.setImageBitmap(adData.getImageBitmap());
        }
    }

    /**
     * 根据布局模式和屏幕方向更新关闭按钮布局
     */
    private void updateButtonLayout() {
        // The 33 dp square params are rebuilt on every call, so a mode or orientation change does
        // not carry over margins from an earlier call.
        int length = DensityUtils.dp2px(getContext(), 33.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length, length);
        int orientation = getContext().getResources().getConfiguration().orientation;
        // In normal mode, portrait shows the large bottom close button 27 dp below the card, and
        // landscape uses the small top-right close button, which saves vertical space.
        if (layoutMode == LAYOUT_MODE_NORMAL) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                params.topMargin = DensityUtils.dp2px(getContext(), 27.0F);
                params.gravity = Gravity.CENTER_HORIZONTAL;

                closeBottomButton.setLayoutParams(params);
                closeBottomButton.setVisibility(View.VISIBLE);
                closeLayout.setVisibility(View.GONE);
            } else {
                closeLayout.setVisibility(View.VISIBLE);
                closeBottomButton.setVisibility(View.GONE);
            }
        } else if (layoutMode == LAYOUT_MODE_BOTTOM_BUTTON) {
            // Bottom-button mode always uses the bottom close button and only shrinks its top
            // margin to 13 dp in landscape.
            closeBottomButton.setVisibility(View.VISIBLE);
            closeLayout.setVisibility(View.GONE);

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                params.topMargin = DensityUtils.dp2px(getContext(), 27.0F);
            } else {
                params.topMargin = DensityUtils.dp2px(getContext(), 13.0F);
            }
            params.gravity = Gravity.CENTER_HORIZONTAL;
            closeBottomButton.setLayoutParams(params);
        }
    }

    /**
     * 创建圆角背景
     */
    private Drawable createRoundBackground(int color) {
        // The eight radii are x/y pairs for the four corners, all set to the same 3.33 dp value.
        // Passing null for the inset and inner radii draws a solid rounded rectangle, which the
        // FILL style then paints.
        int round = DensityUtils.dp2px(getContext(), 3.33F);
        ShapeDrawable dialogBackground = new ShapeDrawable(new RoundRectShape(new float[] {round, round,
                round, round, round, round, round, round}, null, null));
        dialogBackground.getPaint().setColor(color);
        dialogBackground.getPaint().setStyle(Paint.Style.FILL);
        return dialogBackground;
    }

    /**
     * Chooses the action button background from the material type, whether the app is installed
     * and the deeplink flags. It runs inside initViews before the button is added to its parent.
     */
    private void updateActionButton() {
        if (adData == null) {
            return;
        }

        int materialType = adData.getMaterialType();

        // When appInfo is null, only the quick-app deeplink check below can set a background, and
        // the button otherwise keeps its default look.
        if (appInfo != null) {// 根据应用是否已安装选择按钮背景
            // An installed app with a normal deeplink shares its drawable choice with the
            // quick-app deeplink case through updateActionBackground. An installed app without one
            // gets its own pair of drawables.
            if (CommonHelper.isAppInstalled(getContext(), appInfo.getAppPackage())) {
                if (adData.hasNormalDeeplink()) {
                    updateActionBackground(materialType);
                } else {
                    actionButton.setBackgroundDrawable(20 == materialType ?
                            AssetsTool.getStateListDrawable(getContext(),
                                    AssetsTool.getDrawable(getContext(), StringDecoder.decode("")),
                                    AssetsTool.getDrawable(getContext(), StringDecoder.decode("")))
                            : AssetsTool.getDrawable(getContext(), StringDecoder.decode("")));
                }
            } else {
                // Not installed: for material type 20, a state-list drawable is built from two
                // drawables, and every other type gets one plain drawable.
                actionButton.setBackgroundDrawable(20 == materialType ?
                        AssetsTool.getStateListDrawable(getContext(),
                                AssetsTool.getDrawable(getContext(), StringDecoder.decode("")),
                                AssetsTool.getDrawable(getContext(), StringDecoder.decode("")))
                        : AssetsTool.getDrawable(getContext(), StringDecoder.decode("")));
            }
        }

        // Runs after the installed checks, so a quick-app ad with a quick-app deeplink always ends
        // with the deeplink background, overriding anything set above.
        if (adData.isRpkAd() && adData.hasRpkDeeplink()) {
            updateActionBackground(materialType);
        }
    }

    /**
     * Shared by the installed-with-deeplink and quick-app-deeplink paths, using the same type-20
     * state-list rule as the other branches.
     */
    private void updateActionBackground(int materialType) {
        actionButton.setBackgroundDrawable(20 == materialType ?
                AssetsTool.getStateListDrawable(getContext(),
                        AssetsTool.getDrawable(getContext(), StringDecoder.decode("")),
                        AssetsTool.getDrawable(getContext(), StringDecoder.decode("")))
                : AssetsTool.getDrawable(getContext(), StringDecoder.decode("")));
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // 主体布局
        container = new LinearLayout(getContext());
        // The vertical root holds the top-right close area, the card body and the bottom close
        // button, in that order.
        container.setOrientation(LinearLayout.VERTICAL);

        // 创建关闭按钮
        closeButton = new Button(getContext());
        // The 15.33 dp close icon is centred at the right edge of a 22.995 dp frame, which gives a
        // tap area larger than the icon.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dp2px(getContext(),
                15.33F),
                DensityUtils.dp2px(
                        getContext(), 15.33F));
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        closeButton.setBackgroundDrawable(AssetsTool.getDrawable(getContext(), StringDecoder.decode("")));
        closeButton.setLayoutParams(params);

        // 主体关闭布局
        closeLayout = new FrameLayout(getContext());
        LinearLayout.LayoutParams closeLayoutLP =
                new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 22.995F),
                        DensityUtils.dp2px(getContext(), 22.995F));
        closeLayoutLP.gravity = Gravity.RIGHT;
        closeLayout.setLayoutParams(closeLayoutLP);
        closeLayout.addView(closeButton);
        container.addView(closeLayout);

        // 主体布局
        bodyLayout = new RelativeLayout(getContext());
        // The body has a fixed height of 266.67 dp and uses a RelativeLayout, so the later
        // children bgImage and tagLayout are drawn over the ad container.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getContext(), 266.67F));
        bodyLayout.setLayoutParams(contentParams);

        bodyLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
        container.addView(bodyLayout);

        // Ad容器
        adContainer = new AdContainerView(getContext());
        RelativeLayout.LayoutParams adContainerParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        adContainer.setLayoutParams(adContainerParams);
        bodyLayout.addView(adContainer);

        // 创建全图广告视图
        fullImage = new RoundImageView(getContext(), DensityUtils.dp2px(getContext(),
                3.33F));
        fullImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The full image has the same height as the body and uses FIT_CENTER, so images with a
        // different aspect ratio are letterboxed inside the rounded view, not cropped.
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getContext(), 266.67F));
        fullImage.setLayoutParams(imageLayoutParams);
        adContainer.addView(fullImage);

        // 创建基本信息布局
        infoLayout = new LinearLayout(getContext());
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        infoLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // infoLayout starts out filling the container. bindData moves it to the bottom centre only
        // for non-type-20 material.
        RelativeLayout.LayoutParams infoLayoutLP =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        infoLayout.setLayoutParams(infoLayoutLP);
        adContainer.addView(infoLayout);

        // 创建背景广告视图
        bgImage = new RoundImageView(getContext(), DensityUtils.dp2px(getContext(),
                3.33F));
        bgImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams bgImageLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        bgImage.setLayoutParams(bgImageLP);
        // bgImage is added after adContainer, so it is drawn above it. bindData hides one of the
        // two, which keeps them from covering each other.
        bodyLayout.addView(bgImage);

        // 创建Icon布局
        iconLayout = new LinearLayout(getContext());
        iconLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams iconLayoutLP =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        DensityUtils.dp2px(getContext(), 106.67F));
        iconLayout.setLayoutParams(iconLayoutLP);

        // The background drawable of the 106.67 dp icon band sits behind the 65.33 dp icon, which
        // has 11 dp rounded corners.
        Drawable drawable = AssetsTool.getDrawable(getContext(), StringDecoder.decode(""));
        iconLayout.setBackgroundDrawable(drawable);

        //创建Icon图片
        iconImage = new RoundImageView(getContext(), DensityUtils.dp2px(getContext(),
                11.0F));
        int size = DensityUtils.dp2px(getContext(), 65.33F);
        iconImage.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        iconLayout.addView(iconImage);
        infoLayout.addView(iconLayout);

        // 创建Title
        titleText = new TextView(getContext());
        titleText.setTextColor(Color.parseColor(StringDecoder.decode("")));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.33F);
        titleText.setSingleLine();
        titleText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleTextLP =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The title is a single line with 20 dp above it and 7 dp below it, separating it from the
        // icon band and the description.
        titleTextLP.setMargins(0, DensityUtils.dp2px(getContext(), 20.0F), 0,
                DensityUtils.dp2px(getContext(), 7.0F));
        titleText.setLayoutParams(titleTextLP);
        infoLayout.addView(titleText);

        // 创建Desc
        descText = new TextView(getContext());
        descText.setTextColor(Color.parseColor(StringDecoder.decode("")));
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67F);
        descText.setSingleLine();
        descText.setGravity(Gravity.CENTER);
        descText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        infoLayout.addView(descText);

        // 创建评分视图
        ratingView = new AdRatingView(getContext());
        LinearLayout.LayoutParams ratingParams =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ratingParams.setMargins(0, DensityUtils.dp2px(getContext(), 9.67F),
                0, 0);
        // The 9.67 dp top margin here is only a default, because bindData overrides it by
        // orientation whenever the rating is shown.
        infoLayout.addView(ratingView, ratingParams);

        // 创建广告操作按钮
        actionButton = new AdActionButton(getContext());
        // The background is chosen before the button joins infoLayout. This is possible because
        // updateActionButton depends only on adData and appInfo, not on the layout.
        updateActionButton();
        LinearLayout.LayoutParams buttonParams =
                new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 126.67F),
                        DensityUtils.dp2px(getContext(), 30.33F));
        buttonParams.setMargins(0, DensityUtils.dp2px(getContext(), 10.0F),
                0, DensityUtils.dp2px(getContext(), 22.67F));
        actionButton.setLayoutParams(buttonParams);
        infoLayout.addView(actionButton);

        // "广告"标签的容器
        tagLayout = new LinearLayout(getContext());
        // The tag strip is pinned to the bottom-left corner of the body.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tagLayout.setLayoutParams(layoutParams);
        tagLayout.setPadding(0, 5, 0, 5);
        tagLayout.setGravity(Gravity.CENTER_VERTICAL);
        tagLayout.setOrientation(LinearLayout.HORIZONTAL);

        GradientDrawable gradientDrawable = new GradientDrawable();
        int round = DensityUtils.dp2px(getContext(), 3.33F);
        gradientDrawable.setColor(Color.parseColor(StringDecoder.decode("")));
        // Radii go in the order top-left, top-right, bottom-right, bottom-left, so only the
        // bottom-left corner is rounded, matching the body corner that the strip sits in.
        gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, round, round});
        // setBackground exists only from API 16. Older devices fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tagLayout.setBackground(gradientDrawable);
        } else {
            tagLayout.setBackgroundDrawable(gradientDrawable);
        }

        // The tag strip is attached only when ViewUtils reports that it put tag content into it,
        // so an ad with no tag adds no empty strip.
        if (adData != null &&
                ViewUtils.isAddTagToContainer(getContext(), adData.getTagLogo(), adData.getTagText(),
                        adData.getTagMarkText(), tagLayout)) {
            // Removing the strip first keeps the body from ever holding it twice, which would
            // otherwise make addView fail because the view already has a parent.
            if (tagLayout != null)
                bodyLayout.removeView(tagLayout);

            bodyLayout.addView(tagLayout);
        }

        // 创建关闭按钮
        closeBottomButton = new Button(getContext());
        closeBottomButton.setBackgroundDrawable(AssetsTool
                .getDrawable(getContext(), StringDecoder.decode("")));
        // These are the same 33 dp size and 27 dp margin that updateButtonLayout uses for
        // portrait, so the button looks right even before that method runs.
        int length = DensityUtils.dp2px(getContext(), 33.0F);
        LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(length, length);
        bottomLayoutParams.topMargin = DensityUtils.dp2px(getContext(), 27.0F);
        bottomLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        closeBottomButton.setLayoutParams(bottomLayoutParams);
        container.addView(closeBottomButton);

        // All four ad surfaces report to the same clickListener, so the receiver must tell them
        // apart, if it needs to, from what the callback passes.
        adContainer.setOnADWidgetClickListener(clickListener);
        actionButton.setOnADWidgetClickListener(clickListener);
        closeButton.setOnClickListener(dismissListener);
        bgImage.setOnADWidgetClickListener(clickListener);
        fullImage.setOnADWidgetClickListener(clickListener);
        closeBottomButton.setOnClickListener(dismissListener);
    }

    /**
     * Changing the mode after construction reapplies the close-button layout immediately, using
     * the current orientation.
     */
    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
        updateButtonLayout();
    }

    /**
     * Replaces any earlier OnShowListener on this dialog. The card position is read in onShow,
     * because the views only have screen coordinates after the window is shown.
     */
    public void setShowListener(ShowPositionListener listener) {
        this.showListener = listener;
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Returns without a callback when no listener is set, and does the same below when
                // either coordinate array is missing or has fewer than two values.
                if (showListener == null || bodyLayout == null)
                    return;

                int[] leftTop = DeviceInfo.getLeftTop(bodyLayout);
                int[] rightBottom = DeviceInfo.getRightBottom(bodyLayout);
                if (leftTop == null || leftTop.length <= 1 || rightBottom == null || rightBottom.length <= 1)
                    return;

                // The second array is added to the first as offsets. For example, leftTop {40,
                // 300} and rightBottom {260, 200} are reported as left 40, top 300, right 300,
                // bottom 500.
                showListener.onPositionReady(dialog, leftTop[0], leftTop[1],
                        rightBottom[0] + leftTop[0], rightBottom[1] + leftTop[1]);
            }
        });
    }

    /**
     * Receives the dialog and the body card's left, top, right and bottom coordinates once the
     * dialog is shown.
     */
    public interface ShowPositionListener {
        void onPositionReady(DialogInterface dialog, int left, int top, int right, int bottom);
    }
}
