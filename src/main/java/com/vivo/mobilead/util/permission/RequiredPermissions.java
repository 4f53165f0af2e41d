/*
 * Holds the two permission names that PermissionChecker.checkPermissions requires the host
 * manifest to declare.
 */
package com.vivo.mobilead.util.permission;

import com.talnora.ads.nearme.vivo.XorStringDecoder;

/**
 * 权限
 */

public class RequiredPermissions {

        public static final String[] PERMISSIONS = {
                XorStringDecoder.decode("", ""),
                XorStringDecoder.decode("", "")
        };
    }
