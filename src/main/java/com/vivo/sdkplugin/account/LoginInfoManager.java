/*
 * One shared instance, made at class load, keeps two maps of LoginInfo, one keyed by package name
 * and one by account id. Both look-ups are plain HashMap gets, which return null for any absent
 * key, null included.
 */
package com.vivo.sdkplugin.account;

import java.util.HashMap;
import java.util.Map;

/**
 * The accounts signed in through the game service, by package and by id. Sign-in is the service's
 * (a host program, not rebuilt), so nothing here signs in and both look-ups find no account.
 */
public class LoginInfoManager {

    private static final LoginInfoManager INSTANCE = new LoginInfoManager();

    private final Map<String, LoginInfo> byPackageName = new HashMap<>();
    private final Map<String, LoginInfo> byId = new HashMap<>();

    public static LoginInfoManager getInstance() {
        return INSTANCE;
    }

    public LoginInfo getByPackageName(String packageName) {
        return byPackageName.get(packageName);
    }

    public LoginInfo getById(String id) {
        return byId.get(id);
    }
}
