/*
 * Horizontal row with a small, read-only five-star RatingBar on the left and a text for the
 * download count on the right, both centred vertically.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/** An app's score in stars, followed by its download count. */
public class AdRatingView extends LinearLayout {
    private final RatingBar ratingBar;
    private final TextView downloadText;

    public AdRatingView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        // Five stars for ratings from 0 to 5; a rating of 3.5 fills three and a half stars.
        ratingBar.setNumStars(5);
        // Indicator mode, so a touch cannot change the shown score.
        ratingBar.setIsIndicator(true);
        addView(ratingBar);
        downloadText = new TextView(context);
        // The 10 is in pixels, not dp, so the gap looks smaller on dense screens.
        downloadText.setPadding(10, 0, 0, 0);
        addView(downloadText);
    }

    public void setRating(float rating) {
        ratingBar.setRating(rating);
    }

    public void setDownloadStr(String downloads) {
        downloadText.setText(downloads);
    }
}
