/*
 * An immutable pair of account id and parent id; a null parent id marks an account without a
 * parent, and hasParent reports that.
 */
package com.vivo.sdkplugin.account;

/** A signed-in account, which may be a sub-account of a parent account. */
public class LoginInfo {

    private final String id;
    private final String parentId;

    public LoginInfo(String id, String parentId) {
        this.id = id;
        this.parentId = parentId;
    }

    public String getId() {
        return id;
    }

    public boolean hasParent() {
        return parentId != null;
    }

    public String getParentId() {
        return parentId;
    }
}
