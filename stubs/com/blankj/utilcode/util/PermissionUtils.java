/*
 * Stand-in for the utilcode library's PermissionUtils (its support-library build can't be had
 * here). request() checks the permissions with ContextCompat; when any is missing it starts the
 * transparent PermissionActivity below (the manifest declares it), which asks the system and
 * reports to the callback: onGranted when every permission is granted, else onDenied. A rationale
 * listener is told first when the user has refused before; the request goes on after it.
 */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public final class PermissionUtils {

    /** The request that the started PermissionActivity serves. */
    private static PermissionUtils pending;

    private final String[] permissions;
    private OnRationaleListener rationaleListener;
    private SimpleCallback simpleCallback;
    private ThemeCallback themeCallback;

    private PermissionUtils(String... permissions) {
        this.permissions = permissions;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        rationaleListener = listener;
        return this;
    }

    public PermissionUtils callback(SimpleCallback callback) {
        simpleCallback = callback;
        return this;
    }

    public PermissionUtils theme(ThemeCallback callback) {
        themeCallback = callback;
        return this;
    }

    public void request() {
        Context app = Utils.getApp();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(app, permission) != PackageManager.PERMISSION_GRANTED) {
                pending = this;
                app.startActivity(new Intent(app, PermissionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
        }
        if (simpleCallback != null) {
            simpleCallback.onGranted();
        }
    }

    public interface OnRationaleListener {

        void rationale(ShouldRequest shouldRequest);

        /**
         * ShouldRequest has no again method in this stub, so the rationale listener cannot hold
         * back or stop the request. In utilcode, the request waits until the listener calls
         * again(true).
         */
        interface ShouldRequest {
        }
    }

    public interface SimpleCallback {

        void onGranted();

        void onDenied();
    }

    public interface ThemeCallback {

        void onActivityCreate(Activity activity);
    }

    public static class PermissionActivity extends Activity {

        private PermissionUtils request;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            request = pending;
            pending = null;
            if (request != null && request.themeCallback != null) {
                request.themeCallback.onActivityCreate(this);
            }
            super.onCreate(savedInstanceState);
            if (request == null) {
                finish();
                return;
            }
            if (request.rationaleListener != null) {
                for (String permission : request.permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        request.rationaleListener.rationale(new OnRationaleListener.ShouldRequest() {
                        });
                        break;
                    }
                }
            }
            ActivityCompat.requestPermissions(this, request.permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (request.simpleCallback != null) {
                if (granted) {
                    request.simpleCallback.onGranted();
                } else {
                    request.simpleCallback.onDenied();
                }
            }
            finish();
        }
    }
}
