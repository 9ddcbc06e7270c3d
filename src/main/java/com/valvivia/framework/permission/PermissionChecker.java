/*
 * Answers whether any of a list of runtime permissions is currently denied to the app, using
 * ContextCompat.checkSelfPermission. One shared instance keeps the context given on the first
 * getInstance call, and later calls ignore their argument until reset replaces the instance with a
 * new context.
 */
package com.valvivia.framework.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {

    private static PermissionChecker instance;
    private Context context;

    private PermissionChecker(Context context) {
        this.context = context;
    }

    public static PermissionChecker getInstance(Context context) {
        if (null == instance) {
            instance = new PermissionChecker(context);
        }
        return instance;
    }

    public static void reset(Context context) {
        instance = new PermissionChecker(context);
    }

    private boolean isDenied(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * Stops at the first denied permission. An empty list returns false.
     */
    public boolean anyDenied(String... permissions) {
        for (String permission : permissions) {
            if (isDenied(permission)) {
                return true;
            }
        }
        return false;
    }

}
