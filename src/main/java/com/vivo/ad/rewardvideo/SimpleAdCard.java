/*
 * Card layout that stacks its children vertically by passing LinearLayout.VERTICAL to AdCard.
 */
package com.vivo.ad.rewardvideo;

import android.content.Context;
import android.widget.LinearLayout;

/** End card: icon, texts and button stacked, without a score. */
public class SimpleAdCard extends AdCard {
    public SimpleAdCard(Context context) {
        super(context, LinearLayout.VERTICAL);
    }
}
