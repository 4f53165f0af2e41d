/*
 * Immutable settings of a splash ad, filled through the chained setters of Builder and read by
 * VivoSplashAd: the position id for the request, the fetch timeout it schedules, the title and
 * description shown beside the image, and the orientation that lays them out.
 */
package com.vivo.mobilead.splash;

public class SplashAdParams {
    private final String positionId;
    /**
     * This stays 0 when setFetchTimeout is never called, and VivoSplashAd then posts its timeout
     * task with no delay.
     */
    private final int fetchTimeout;
    private final String appTitle;
    private final String appDesc;
    /**
     * VivoSplashAd treats any value but 2, including the default 0, as portrait.
     */
    private final int splashOrientation;

    private SplashAdParams(Builder builder) {
        this.positionId = builder.positionId;
        this.fetchTimeout = builder.fetchTimeout;
        this.appTitle = builder.appTitle;
        this.appDesc = builder.appDesc;
        this.splashOrientation = builder.splashOrientation;
    }

    public String getPositionId() {
        return positionId;
    }

    /** Milliseconds within which an ad must be loaded. */
    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getAppDesc() {
        return appDesc;
    }

    /** 1 portrait, 2 landscape. */
    public int getSplashOrientation() {
        return splashOrientation;
    }

    public static class Builder {
        private final String positionId;
        /**
         * Unset fields keep Java defaults: 0 for the numbers and null for the texts.
         */
        private int fetchTimeout;
        private String appTitle;
        private String appDesc;
        private int splashOrientation;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setAppTitle(String appTitle) {
            this.appTitle = appTitle;
            return this;
        }

        public Builder setAppDesc(String appDesc) {
            this.appDesc = appDesc;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(this);
        }
    }
}
