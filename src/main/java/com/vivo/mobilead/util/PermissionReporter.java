/*
 * Sends a "permission" server event through EventManager with the status as text under the key
 * "status", e.g. 1 becomes "1".
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.manager.EventManager;

import java.util.HashMap;
import java.util.Map;

/** Reports whether the app may write to external storage: 1 yes, 0 no. */
public class PermissionReporter {
    public static void report(int status) {
        Map<String, String> params = new HashMap<>();
        params.put("status", String.valueOf(status));
        EventManager.getInstance().reportServerEvent("permission", params);
    }
}
