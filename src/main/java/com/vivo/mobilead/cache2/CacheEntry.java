/*
 * Plain holder for one tracked package: its name, the time it was recorded and whether it has been
 * triggered. The name has a setter but no getter.
 */
package com.vivo.mobilead.cache2;

/** A package that an ad led to, tracked until it is installed. */
public class CacheEntry {
    private String packageName;
    private long createTime;
    private boolean triggered;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Stored as given, with no unit enforced. Callers that compare it with a clock must use the
     * same clock.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isTriggered() {
        return triggered;
    }

    public void setTriggered(boolean triggered) {
        this.triggered = triggered;
    }
}
