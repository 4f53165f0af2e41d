/*
 * A mutable holder of an ad's display values, filled through setters and read through getters.
 * Nothing is computed or checked, so each field keeps its Java default (null, false or 0) until it
 * is set. Several getters are named apart from their setters, so a caller must pair them by field:
 * setTag with getTagMarkText, setAdLogo with getTagLogo, setAdText with getTagText, setIcon with
 * getIconBitmap and setImage with getImageBitmap.
 */
package com.vivo.ad.dialog;

import android.graphics.Bitmap;

/**
 * What InterstitialDialogAd hands to AppAdDialog: the material type (20 = icon layout), the ad style
 * (6 = no button), the deeplink states, and the logo, text and tag as the tag values.
 */
public class AdDisplayInfo {
    private String title;
    private String description;
    private boolean appAd;
    private boolean rpkAd;
    private int adStyle;
    private int materialType;
    private String tag;
    private String adLogo;
    private String adText;
    private boolean hasNormalDeeplink;
    private boolean hasRpkDeeplink;
    /**
     * The setters store the given Bitmap reference itself, so a caller that changes or recycles
     * that bitmap afterwards changes what this holder hands out.
     */
    private Bitmap icon;
    private Bitmap image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public void setAppAd(boolean appAd) {
        this.appAd = appAd;
    }

    public boolean isRpkAd() {
        return rpkAd;
    }

    public void setRpkAd(boolean rpkAd) {
        this.rpkAd = rpkAd;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns the value given to setTag; there is no separate mark-text field.
     */
    public String getTagMarkText() {
        return tag;
    }

    public void setAdLogo(String adLogo) {
        this.adLogo = adLogo;
    }

    /**
     * Returns the string given to setAdLogo.
     */
    public String getTagLogo() {
        return adLogo;
    }

    public void setAdText(String adText) {
        this.adText = adText;
    }

    /**
     * Returns the string given to setAdText.
     */
    public String getTagText() {
        return adText;
    }

    public void setHasNormalDeeplink(boolean hasNormalDeeplink) {
        this.hasNormalDeeplink = hasNormalDeeplink;
    }

    public boolean hasNormalDeeplink() {
        return hasNormalDeeplink;
    }

    public void setHasRpkDeeplink(boolean hasRpkDeeplink) {
        this.hasRpkDeeplink = hasRpkDeeplink;
    }

    public boolean hasRpkDeeplink() {
        return hasRpkDeeplink;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public Bitmap getIconBitmap() {
        return icon;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public Bitmap getImageBitmap() {
        return image;
    }
}
