/*
 * Finds the first stack frame of a given class in a thrown exception, and fails with an
 * AssertionError that keeps the exception as its cause when that class never appears.
 */
package com.vivo.ad;

/** Where a call stopped: the first frame of the given class in the stop's stack trace. */
public final class HiddenStringStop {
    private HiddenStringStop() {
    }

    public static StackTraceElement frameOf(Throwable stop, String className) {
        for (StackTraceElement e : stop.getStackTrace()) {
            if (e.getClassName().equals(className)) {
                return e;
            }
        }
        throw new AssertionError("not thrown in " + className, stop);
    }
}
