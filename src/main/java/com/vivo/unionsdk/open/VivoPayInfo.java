/*
 * Immutable purchase data that OrderResultInfo.fromOrderResultInfo reads.
 */
package com.vivo.unionsdk.open;

/** A purchase the game starts: its own order number and the product's price. */
public class VivoPayInfo {

    /**
     * Set only in the constructor and not checked, so null or empty values pass through to
     * OrderResultInfo.
     */
    private final String cpOrderNumber;
    private final String productPrice;

    public VivoPayInfo(String cpOrderNumber, String productPrice) {
        this.cpOrderNumber = cpOrderNumber;
        this.productPrice = productPrice;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getProductPrice() {
        return productPrice;
    }
}
