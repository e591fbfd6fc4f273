/**
 * Stand-in for the XXPermissions library's Permission constants (not served by any registry):
 * only the one the app uses.
 */
package com.hjq.permissions;

import android.Manifest;

public final class Permission {

    public static final String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;

    private Permission() {
    }
}
