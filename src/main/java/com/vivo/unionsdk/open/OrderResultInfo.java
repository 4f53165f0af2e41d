/*
 * Holds one order's result: its transaction number, the game's order number, the price and the
 * status. It is filled from a parameter map, from a VivoPayInfo or through Builder. toMapParams
 * writes the same three keys that fromMapParams reads, so a round trip keeps everything except the
 * status.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class OrderResultInfo {

    /**
     * Package-visible so that VivoQueryOrderInfo writes the same key.
     */
    static final String KEY_TRANS_NO = "transNo";
    private static final String KEY_CP_ORDER_NUMBER = "cpOrderNumber";
    private static final String KEY_PRODUCT_PRICE = "productPrice";

    public enum OrderStatus {
        /**
         * The numbers are explicit, so reordering the constants does not change value().
         */
        PAY_SUCCESS(0), PAY_FAILED(1), PAY_UNTREATED(2), QUERY_FAILED(3);

        private final int value;

        OrderStatus(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public static class Builder {
        /**
         * build returns this same instance, so setters called after build still change it.
         */
        private final OrderResultInfo info = new OrderResultInfo();

        public Builder transNo(String transNo) {
            info.transNo = transNo;
            return this;
        }

        public OrderResultInfo build() {
            return info;
        }
    }

    private String transNo;
    private String cpOrderNumber;
    private String productPrice;
    /**
     * A new result counts as untreated until setOrderStatus changes it.
     */
    private OrderStatus orderStatus = OrderStatus.PAY_UNTREATED;

    public static OrderResultInfo fromMapParams(Map params) {
        if (params == null) {
            return null;
        }
        OrderResultInfo info = new OrderResultInfo();
        // Each value must be a String or the cast throws ClassCastException; missing keys leave
        // the fields null.
        info.transNo = (String) params.get(KEY_TRANS_NO);
        info.cpOrderNumber = (String) params.get(KEY_CP_ORDER_NUMBER);
        info.productPrice = (String) params.get(KEY_PRODUCT_PRICE);
        return info;
    }

    /**
     * Only the order number and price are copied, so transNo stays null and check() is false for
     * this result.
     */
    public static OrderResultInfo fromOrderResultInfo(VivoPayInfo payInfo) {
        OrderResultInfo info = new OrderResultInfo();
        info.cpOrderNumber = payInfo.getCpOrderNumber();
        info.productPrice = payInfo.getProductPrice();
        return info;
    }

    public Map toMapParams() {
        Map<String, String> map = new HashMap<>();
        // Null fields are still put, so the map always holds all three keys.
        map.put(KEY_TRANS_NO, transNo);
        map.put(KEY_CP_ORDER_NUMBER, cpOrderNumber);
        map.put(KEY_PRODUCT_PRICE, productPrice);
        return map;
    }

    /** An order result can be matched to its order only by its transaction number. */
    public boolean check() {
        return !TextUtils.isEmpty(transNo);
    }

    public String getTransNo() {
        return transNo;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }
}
