/*
 * Adds nothing to AdCard beyond choosing LinearLayout.HORIZONTAL for the content box.
 */
package com.vivo.ad.rewardvideo;

import android.content.Context;
import android.widget.LinearLayout;

/** End card: icon, texts and button side by side, for landscape screens. */
public class LandscapeAdCard extends AdCard {
    public LandscapeAdCard(Context context) {
        super(context, LinearLayout.HORIZONTAL);
    }
}
