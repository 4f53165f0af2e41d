/*
 * Holds the ad server's base URL, set through useTestServer and read when requests build their
 * URLs, and the ad event types.
 */
package com.vivo.mobilead.model;

public class Constants {
    private static String serverUrl;

    public enum AdEventType {
        CLICK, SHOW, LOADED
    }

    /** Points the SDK at an ad server, e.g. "http://127.0.0.1:8080". */
    public static void useTestServer(String url) {
        serverUrl = url;
    }

    public static String getServerUrl() {
        return serverUrl;
    }
}
