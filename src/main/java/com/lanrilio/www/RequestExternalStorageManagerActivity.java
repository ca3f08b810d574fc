package com.lanrilio.www;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Opens the system's all-files-access settings screen for this app and finishes when it returns.
 */
public class RequestExternalStorageManagerActivity extends Activity {
    private static final int REQUEST_MANAGE_ALL_FILES = 1;

    /**
     * Starts this screen; with finishCaller the calling activity finishes too.
     */
    public static void request(Activity activity, boolean finishCaller) {
        activity.startActivity(new Intent(activity, RequestExternalStorageManagerActivity.class));
        if (finishCaller) activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + getPackageName())), REQUEST_MANAGE_ALL_FILES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MANAGE_ALL_FILES) finish();
    }
}
