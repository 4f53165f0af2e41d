/*
 * Names the order to query by its transaction number and turns it into the query's parameter map.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class VivoQueryOrderInfo {

    private final String transNo;

    public VivoQueryOrderInfo(String transNo) {
        this.transNo = transNo;
    }

    /**
     * False for a null or empty transNo.
     */
    public boolean check() {
        return !TextUtils.isEmpty(transNo);
    }

    public String getTransNo() {
        return transNo;
    }

    public Map toMapParams() {
        Map<String, String> map = new HashMap<>();
        // Uses the same key as OrderResultInfo, so both maps read alike.
        map.put(OrderResultInfo.KEY_TRANS_NO, transNo);
        return map;
    }
}
