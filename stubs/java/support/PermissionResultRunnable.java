package support;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

/**
 * Stand-in for ActivityCompat's permission answer on platforms without runtime permissions: tells
 * the activity, as its request callback, which of the permissions it holds.
 */
public final class PermissionResultRunnable implements Runnable {
    public final String[] permissions;
    public final int requestCode;
    public final Activity activity;

    public PermissionResultRunnable(String[] permissions, int requestCode, Activity activity) {
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.activity = activity;
    }

    @Override
    public void run() {
        int[] results = new int[permissions.length];
        PackageManager manager = activity.getPackageManager();
        String packageName = activity.getPackageName();
        for (int i = 0; i < permissions.length; i++) {
            results[i] = manager.checkPermission(permissions[i], packageName);
        }
        ((ActivityCompat.OnRequestPermissionsResultCallback) activity).onRequestPermissionsResult(requestCode, permissions, results);
    }
}
