/*
 * Builds the end card's whole view tree once in the constructor; afterwards the setters only
 * change widget content, visibility and click handling. The root FrameLayout stacks three
 * children: the centred content box, the tag area at bottom-start and the close button at top-end.
 * The content box holds the icon, a text column (title, description, score row) and the action
 * button, arranged along the orientation the subclass passes. Callers place the result through
 * getView and fill the tag area directly through getAdTagView.
 */
package com.vivo.ad.rewardvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * The card that covers a reward video when it ends: background, icon, title, description,
 * score (if shown), action button, ad tag and close button. Subclasses choose the arrangement.
 */
public abstract class AdCard {
    private final FrameLayout root;
    private final ImageView iconView;
    private final TextView titleText;
    private final TextView descText;
    private final LinearLayout scoreLayout;
    private final RatingBar ratingBar;
    private final TextView downloadText;
    private final Button actionButton;
    private final Button closeButton;
    private final LinearLayout tagLayout;

    /**
     * orientation is a LinearLayout orientation constant. It only decides whether the icon, text
     * column and button run side by side or top to bottom.
     */
    protected AdCard(Context context, int orientation) {
        root = new FrameLayout(context);
        root.setBackgroundColor(Color.DKGRAY);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(orientation);
        content.setGravity(Gravity.CENTER);
        content.setBackgroundColor(Color.WHITE);
        iconView = new ImageView(context);
        content.addView(iconView);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        titleText = new TextView(context);
        titleText.setTextColor(Color.BLACK);
        descText = new TextView(context);
        descText.setTextColor(Color.DKGRAY);
        scoreLayout = new LinearLayout(context);
        // The small indicator style together with setIsIndicator(true) makes the stars
        // display-only, so a tap cannot change the score; the bar shows up to five stars.
        ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        ratingBar.setNumStars(5);
        ratingBar.setIsIndicator(true);
        downloadText = new TextView(context);
        downloadText.setTextColor(Color.DKGRAY);
        scoreLayout.addView(ratingBar);
        scoreLayout.addView(downloadText);
        // GONE rather than INVISIBLE, so the hidden score row takes no height until
        // setScoreState(true).
        scoreLayout.setVisibility(View.GONE);
        texts.addView(titleText);
        texts.addView(descText);
        texts.addView(scoreLayout);
        content.addView(texts);
        actionButton = new Button(context);
        content.addView(actionButton);
        // A FrameLayout draws later children on top, so the tag area and close button stay above
        // the content box wherever they overlap.
        root.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tagLayout = new LinearLayout(context);
        root.addView(tagLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        closeButton = new Button(context);
        // The close button's label is the multiplication sign character.
        closeButton.setText("\u00D7");
        root.addView(closeButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public View getView() {
        return root;
    }

    public LinearLayout getAdTagView() {
        return tagLayout;
    }

    /**
     * Replaces the dark grey colour set in the constructor with the bitmap, stretched over the
     * whole root.
     */
    public void setBg(Bitmap bg) {
        root.setBackground(new BitmapDrawable(root.getResources(), bg));
    }

    public void setIcon(Bitmap icon) {
        iconView.setImageBitmap(icon);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setDesc(String desc) {
        descText.setText(desc);
    }

    /**
     * Hiding uses GONE, so the text column shrinks; showing restores the stars and download text
     * with whatever values were last set.
     */
    public void setScoreState(boolean shown) {
        scoreLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void setScore(float score) {
        ratingBar.setRating(score);
    }

    public void setDownloadCount(String count) {
        downloadText.setText(count);
    }

    public void setBtnText(String text) {
        actionButton.setText(text);
    }

    public void setBtnClick(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }

    public void setCloseClick(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }
}
