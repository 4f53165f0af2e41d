/*
 * Carries a login's id and, when addParentParam is called, its parent's id as parentId.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.account.LoginInfo;

public class RestoreLoginStateCommand extends BaseCommand {

    public void setCommandPrams(LoginInfo loginInfo) {
        params.put("id", loginInfo.getId());
    }

    public void addParentParam(LoginInfo parentInfo) {
        params.put("parentId", parentInfo.getId());
    }
}
