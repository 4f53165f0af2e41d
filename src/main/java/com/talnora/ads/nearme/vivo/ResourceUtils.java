/*
 * Looks up layout and view ids by name in the app's own package; getIdentifier returns 0 when no
 * resource of that name and type exists.
 */
package com.talnora.ads.nearme.vivo;

import android.content.Context;

public final class ResourceUtils {

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
