/*
 * Asks for runtime permissions passed in the launching intent and reports back to the caller with
 * RESULT_GRANTED or RESULT_QUIT through onActivityResult and the caller's request code. If any
 * permission is still denied after the system prompt, a dialog offers to quit or to open the app's
 * system settings. Coming back from settings triggers a recheck in onResume, which shows the
 * dialog again until every permission is granted or the user quits.
 */
package com.valvivia.framework.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

public class PermissionActivity extends AppCompatActivity {

    public static final int RESULT_GRANTED = 0;
    public static final int RESULT_QUIT = 1;

    /**
     * Kept so that onResume can check the same permissions again after a visit to settings.
     */
    private String[] permissions;
    /**
     * Set only when the user heads to settings, so onResume rechecks only on the return from there
     * and not on the first resume after onCreate.
     */
    private boolean shouldCheck = false;

    /**
     * Closes this screen with result code RESULT_GRANTED (0).
     */
    private void finishGranted() {
        setResult(RESULT_GRANTED);
        finish();
    }

    /**
     * An empty result array counts as all granted.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void showSettingsDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("帮助");
        dialog.setMessage("当前应用缺少必要的权限");
        dialog.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Ending with RESULT_QUIT lets the caller tell a refusal apart from a grant.
                setResult(RESULT_QUIT);
                finish();
            }
        });
        dialog.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag must be set before leaving, so that the check runs when this screen
                // resumes.
                shouldCheck = true;
                openAppSettings();
            }
        });
        dialog.show();

    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI opens the details page of this app rather than the general settings
        // list.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    public static void launch(Activity activity, int code, String... permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        // The varargs array travels as a string array extra under the key that onCreate reads
        // back.
        intent.putExtra("permissions", permissions);
        ActivityCompat.startActivityForResult(activity, intent, code, null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra("permissions");
        // With a missing or empty extra nothing is requested and no result is set.
        if (null != permissions && permissions.length > 0) {
            if (PermissionChecker.getInstance(this).anyDenied(permissions)) {
                // Request code 100 is the one that onRequestPermissionsResult matches.
                ActivityCompat.requestPermissions(this, permissions, 100);
            } else {
                finishGranted();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldCheck) {
            shouldCheck = false;
            if (PermissionChecker.getInstance(this).anyDenied(permissions)) {
                showSettingsDialog();
            } else {
                finishGranted();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any other request code also leads to the settings dialog.
        if (100 == requestCode && allGranted(grantResults)) {
            finishGranted();
        } else {
            showSettingsDialog();
        }
    }
}
