/*
 * Runtime permission helper. When every permission is already granted, it calls the listener
 * straight away. Otherwise it shows a QMUI dialog with the reason, and only the confirm action
 * goes on to request(). request() registers a fresh result launcher under a unique key, launches
 * the system prompt, and unregisters that launcher inside its own callback, so each request uses
 * one launcher once. The callback treats the permissions as granted when the result map grants
 * every one or XXPermissions reports them granted; otherwise it shows a toast.
 */
package com.quexin.pickmedialib.permissions;

import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asks for runtime permissions: explains the reason in a QMUI dialog first, then requests them
 * through the activity's result registry.
 */
public final class MyPermissionsUtils {

    /**
     * Counter behind the registry keys. Each request gets a new suffix, e.g. MyPermissionsUtils#0
     * and then #1, so two launchers never share a key.
     */
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    public interface HavePermissionListener {
        void havePermission();
    }

    private MyPermissionsUtils() {
    }

    /**
     * Calls listener at once when all permissions are granted; otherwise shows the reason with
     * "取消" / "确定", and on "确定" requests them, calling listener only if all were granted.
     */
    public static void requestPermissions(FragmentActivity activity, String reason,
            HavePermissionListener listener, String... permissions) {
        if (XXPermissions.isGranted(activity, permissions)) {
            listener.havePermission();
            return;
        }
        new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("权限申请")
                .setMessage(reason)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                    request(activity, listener, permissions);
                })
                .create()
                .show();
    }

    @SuppressWarnings("unchecked")
    private static void request(FragmentActivity activity, HavePermissionListener listener,
            String... permissions) {
        // A one-element array lets the callback lambda reach the launcher that register() returns,
        // which does not exist yet when the lambda is built.
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register(
                "MyPermissionsUtils#" + NEXT_KEY.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    // Unregistering here frees the registry entry after its single use.
                    launcher[0].unregister();
                    // XXPermissions is asked as a second check, so the listener still runs when
                    // the map lacks an entry for a permission that the system reports as granted.
                    if (allGranted(result, permissions)
                            || XXPermissions.isGranted(activity, permissions)) {
                        listener.havePermission();
                    } else {
                        Toast.makeText(activity, "未授予权限", Toast.LENGTH_SHORT).show();
                    }
                });
        launcher[0].launch(permissions);
    }

    private static boolean allGranted(Map<String, Boolean> result, String[] permissions) {
        // An empty or null map counts as refusal. Otherwise every requested permission must map to
        // TRUE, e.g. {CAMERA=true, RECORD_AUDIO=false} returns false at RECORD_AUDIO, and a
        // permission missing from the map also fails.
        if (result == null || result.isEmpty()) {
            return false;
        }
        for (String permission : permissions) {
            if (!Boolean.TRUE.equals(result.get(permission))) {
                return false;
            }
        }
        return true;
    }
}
