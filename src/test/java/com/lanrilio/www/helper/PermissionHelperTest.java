/*
 * Robolectric tests of PermissionHelper's check flow. Without all-files access, checkPermissions
 * first starts RequestExternalStorageManagerActivity, which opens the system setting and finishes
 * on its result. With that access, only the runtime permissions still missing are requested, and a
 * matching all-granted result runs the callback. A denial shows a dialog with the rationale: the
 * positive button opens app details, and the negative one runs the denial callback.
 */
package com.lanrilio.www.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.lanrilio.www.RequestExternalStorageManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    /**
     * Two runtime permissions, so tests can grant one and leave the other missing.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final int REQUEST = 7;

    private Activity mActivity;
    private final List<String> mCalls = new ArrayList<>();
    private PermissionHelper mHelper;

    @Before
    public void setUp() {
        // The device's shared storage, which all-files access is about.
        ShadowEnvironment.addExternalDir("storage");
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper takes the permissions, the rationale text shown in the denial dialog, the
        // request code and the callback run when the user gives up.
        mHelper = new PermissionHelper(mActivity, PERMISSIONS, "needed to find places", REQUEST, () -> mCalls.add("denied"));
    }

    private void check() {
        mHelper.checkPermissions(() -> mCalls.add("after"));
    }

    @Test
    public void withoutAllFilesAccessItIsAskedForFirst() {
        // MODE_ERRORED for this app means all-files access is refused.
        shadowOf(mActivity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                mActivity.getApplicationInfo().uid, mActivity.getPackageName(), AppOpsManager.MODE_ERRORED);
        check();

        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(RequestExternalStorageManagerActivity.class.getName(), started.getComponent().getClassName());
        // No runtime request may be made while all-files access is still missing.
        assertNull(shadowOf(mActivity).getLastRequestedPermission());

        ActivityController<RequestExternalStorageManagerActivity> controller =
                Robolectric.buildActivity(RequestExternalStorageManagerActivity.class, started).setup();
        ShadowActivity manager = shadowOf(controller.get());
        ShadowActivity.IntentForResult settings = manager.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.intent.getAction());
        // The settings screen is aimed at this app's own package.
        assertEquals("package:com.lanrilio.www", settings.intent.getDataString());
        manager.receiveResult(settings.intent, Activity.RESULT_OK, null);
        // The intermediate activity must finish once the settings screen returns.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void withAllFilesAccessTheMissingOnesAreRequested() {
        // Only READ_EXTERNAL_STORAGE is granted, so only the location permission is missing.
        shadowOf(mActivity.getApplication()).grantPermissions(PERMISSIONS[1]);
        check();

        ShadowActivity.PermissionsRequest request = shadowOf(mActivity).getLastRequestedPermission();
        assertEquals(REQUEST, request.requestCode);
        assertEquals(List.of(PERMISSIONS[0]), List.of(request.requestedPermissions));
        // Neither callback runs while the request is pending.
        assertTrue(mCalls.isEmpty());

        // A result with another request code is ignored: no dialog appears even though it says
        // denied.
        mHelper.onRequestPermissionsResult(REQUEST + 1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        mHelper.onRequestPermissionsResult(REQUEST, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("after"), mCalls);

        // With everything granted, checkPermissions runs the callback at once, without a request.
        shadowOf(mActivity.getApplication()).grantPermissions(PERMISSIONS);
        check();
        assertEquals(List.of("after", "after"), mCalls);
    }

    @Test
    public void aDenialShowsTheDialogWithCancelAndSettings() {
        check();
        // One denial among the results is enough to show the dialog.
        mHelper.onRequestPermissionsResult(REQUEST, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("needed to find places", shadowOf(dialog).getMessage().toString());
        // The positive button leads to the app's details settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.lanrilio.www", settings.getDataString());

        // The negative button runs only the denial callback; the after callback is not run again.
        mHelper.onRequestPermissionsResult(REQUEST, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("denied"), mCalls);
    }
}
