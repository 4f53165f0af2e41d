/*
 * Reruns a fetch when a watched provider URI changes: each onChange calls the owner's fetchValue
 * with the stored type and key, which refreshes that type's cached value.
 */
package com.vivo.mobilead.util.provider;

import android.database.ContentObserver;

import com.talnora.ads.nearme.vivo.XorStringDecoder;

public class ValueObserver extends ContentObserver {
    private ValueFetcher owner;
    private int type;
    private String key;

    public ValueObserver(ValueFetcher owner, int type, String key) {
        // With no Handler, onChange runs on the thread that delivers the notification, and that
        // thread then blocks for up to two seconds in fetchValue.
        super(null);
        this.owner = owner;
        this.type = type;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (owner != null) {
            owner.fetchValue(type, key);
        }
        else {
            XorStringDecoder.decode("", "");
            XorStringDecoder.decode("", "");
        }
    }
}
