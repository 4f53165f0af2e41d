package com.vivo.mobilead.util;

public class ViewIdGenerator {
    public static int generateId() {
        return ViewUtils.generateViewId();
    }
}
