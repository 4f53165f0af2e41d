/*
 * Calls a public static method by reflection, found by class name, method name and parameter
 * types.
 */
package com.talnora.ads.nearme.vivo;

public final class ReflectUtils {

    public static Object invoke(String className, String method, Class<?>[] types, Object[] args) throws Exception {
        return Class.forName(className).getMethod(method, types).invoke(null, args);
    }
}
