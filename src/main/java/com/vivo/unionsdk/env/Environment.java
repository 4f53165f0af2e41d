/*
 * Holds the application context for static lookups such as TextResolver; init must run before
 * getContext is used.
 */
package com.vivo.unionsdk.env;

import android.content.Context;

public class Environment {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
