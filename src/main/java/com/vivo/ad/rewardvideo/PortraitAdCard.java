/*
 * Adds nothing to AdCard beyond choosing LinearLayout.VERTICAL for the content box.
 */
package com.vivo.ad.rewardvideo;

import android.content.Context;
import android.widget.LinearLayout;

/** End card: icon, texts and button stacked, for portrait screens. */
public class PortraitAdCard extends AdCard {
    public PortraitAdCard(Context context) {
        super(context, LinearLayout.VERTICAL);
    }
}
