/*
 * Looks up a Context through reflection, taking class and method names from encoded strings
 * resolved at runtime, and casts the invoked method's result.
 */
package com.talnora.ads.nearme.vivo;

import android.content.Context;

public final class AppContextFinder {
    public static Context find() {
        try {
            final Class<?> clazz = Class.forName(NameResolver.resolve(XorStringDecoder.decode("JU9XdHsfLzE6Qg0tflBiczosGQ5+CD16fVgJDjEzA3pqVmkF", "g8809tyuk*8"), XorStringDecoder.decode("AVxfRBNeX0VD", "g8809tyuk*8")));
            final Object activityThread = clazz.getDeclaredMethod(NameResolver.resolve(XorStringDecoder.decode("JWp9ZnsfQDA+RH4+fl9XdjJJAQ5+CV5/", "g8809tyuk*8"), XorStringDecoder.decode("AVxfRBNeX0VD", "g8809tyuk*8"))).invoke(clazz);
            return (Context) activityThread;
        } catch (Throwable ignored) { }
        // Any thrown error, including a failed cast, yields null.
        return null;
    }
}
