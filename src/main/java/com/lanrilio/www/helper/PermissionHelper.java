/*
 * Runs the runtime-permission flow for one activity and one set of permissions. checkPermissions
 * stores the callback and finds the permissions not yet granted, then requests them. It calls
 * afterPermission at once when none are missing or the device predates Android 6. The activity
 * must forward onRequestPermissionsResult here. A full grant then calls afterPermission; anything
 * else shows a dialog offering the app settings screen, and the optional denied listener is called
 * on refusal. hasPermission applies the same test without making a request.
 */
package com.lanrilio.www.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.lanrilio.www.R;
import com.lanrilio.www.RequestExternalStorageManagerActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    public interface OnPermissionDeniedListener {
        void onPermissionDenied();
    }
    public interface AfterPermissionListener {
        void afterPermission();
    }
    private Activity activity;
    private String[] permissions;
    private String hint;
    /**
     * Matched in onRequestPermissionsResult, so results from other requests are ignored.
     */
    private int requestCode;
    /**
     * Set on each checkPermissions call. It must be non-null there, and onRequestPermissionsResult
     * relies on it having been set first.
     */
    private AfterPermissionListener listener;
    private OnPermissionDeniedListener deniedListener;

    public PermissionHelper(Activity activity, String[] permissions, String hint, int requestCode) {
        this(activity, permissions, hint, requestCode, null);
    }

    public PermissionHelper(Activity activity, String[] permissions, String hint, int requestCode,
                            OnPermissionDeniedListener deniedListener) {
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.activity = activity;
        this.hint = hint;
        this.deniedListener = deniedListener;
    }

    public void checkPermissions(AfterPermissionListener listener) {
        this.listener = listener;
        Log.d("Permission", "获取权限");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> missingPermissions = new ArrayList<>();
            for (String permission : permissions) {
                // A permission counts as missing when it is not granted, or when the system says a
                // rationale should be shown, which happens only after an earlier denial.
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
                        || activity.shouldShowRequestPermissionRationale(permission)
                ) {
                    Log.d("Permission", permission + ";de");
                    missingPermissions.add(permission);
                } else {
                    Log.d("Permission", permission + ";ok");
                }
            }
            if (missingPermissions.size() != 0) {
                // Copies the list into an array for requestPermissions.
                String[] p = new String[missingPermissions.size()];
                for (int i = 0; i < missingPermissions.size(); i++) {
                    p[i] = missingPermissions.get(i);
                }
                // On Android 6 to 10 the request is made only when the app targets at least
                // Android 6. Otherwise nothing is requested and no callback fires.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
                    int tar = activity.getApplicationInfo().targetSdkVersion;
                    if(tar>=Build.VERSION_CODES.M){
                        activity.requestPermissions(p, requestCode);
                    }
                }
                else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                    int tar = activity.getApplicationInfo().targetSdkVersion;
                    if(tar>=Build.VERSION_CODES.R){
                        if (!Environment.isExternalStorageManager()) {
                            RequestExternalStorageManagerActivity.request(activity, false);
                        }
                        else{
                            activity.requestPermissions(p, requestCode);
                        }
                    }
                }


            } else {
                // Nothing is missing, so the flow proceeds without a system prompt.
                listener.afterPermission();
            }
        } else {
            Log.d("Permission", "跳过权限" );
            listener.afterPermission();
        }
    }

    /**
     * Uses the same missing test as checkPermissions. It returns true below Android 6, where
     * permissions are granted at install time.
     */
    public boolean hasPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean missing = false;
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
                        || activity.shouldShowRequestPermissionRationale(permission)) {
                    missing = true;
                }
            }
            if (!missing) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        // Results carrying other request codes are left for other handlers.
        if (requestCode == this.requestCode) {
            if (!verifyPermissions(grantResults)) {
                showMissingPermissionDialog();
            } else {
                listener.afterPermission();
            }
        }
    }

    /**
     * An empty grantResults array means the request was cancelled and fails this check.
     */
    private boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The negative button cancels and notifies the denied listener. The positive button opens this
     * app's settings page, after which no result comes back to this helper.
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.permission_h_1));
        builder.setMessage(hint);
        builder.setNegativeButton(activity.getString(R.string.permission_h_2),
                (dialog, which) -> {
                    dialog.cancel();
                    if (deniedListener != null) deniedListener.onPermissionDenied();
                });
        builder.setPositiveButton(activity.getString(R.string.permission_h_3),
                (dialog, which) -> {
                    startAppSettings(activity);
                    dialog.dismiss();
                });

        // Exceptions from show are swallowed; in that case neither button callback can run.
        try {
            builder.show();
        } catch (Exception e) {
        }
    }

    /**
     * The same dialog for callers without a helper instance. Refusing only cancels it, with no
     * denied callback.
     */
    public static void showMissingPermissionDialogStatic(Activity activity, String hint) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.permission_h_1));
        builder.setMessage(hint);
        builder.setNegativeButton(activity.getString(R.string.permission_h_2), (dialog, which) -> dialog.cancel());
        builder.setPositiveButton(activity.getString(R.string.permission_h_3),
                (dialog, which) -> {
                    startAppSettings(activity);
                    dialog.dismiss();
                });

        try {
            builder.show();
        } catch (Exception e) {
        }
    }

    private static void startAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: scheme URI selects this app's details page.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
