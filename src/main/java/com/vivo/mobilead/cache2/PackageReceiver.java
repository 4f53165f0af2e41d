/*
 * Forwards the package name from a package broadcast to the AppUsageMonitor singleton.
 */
package com.vivo.mobilead.cache2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands an added package ("package:<name>") on to AppUsageMonitor. */
public class PackageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent data is a package URI. For "package:foo", getSchemeSpecificPart yields "foo".
        AppUsageMonitor.getInstance().onPackageSwitched(intent.getData().getSchemeSpecificPart());
    }
}
