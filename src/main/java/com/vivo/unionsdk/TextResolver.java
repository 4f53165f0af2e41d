/*
 * Returns the app's string resource with the given name, or the name itself when no such resource
 * exists; Environment.init must have run first.
 */
package com.vivo.unionsdk;

import android.content.Context;

/** Looks a text up by its string resource name in the app set up by Environment.init. */
public class TextResolver {

    public static String resolve(String name) {
        Context context = com.vivo.unionsdk.env.Environment.getContext();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }
}
