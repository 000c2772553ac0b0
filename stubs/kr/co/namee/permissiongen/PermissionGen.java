// Stand-in for the PermissionGen library's PermissionGen, written from this app's callers: asks for the
// runtime permissions not yet granted and calls the activity's @PermissionSuccess method when all are granted.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionGen {
    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];

    private PermissionGen(Activity activity) {
        this.activity = activity;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public PermissionGen addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) callSuccess(activity, requestCode);
        else ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // An empty result means the request was interrupted, not granted.
        if (grantResults.length == 0) return;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) return;
        }
        callSuccess(activity, requestCode);
    }

    private static void callSuccess(Object target, int requestCode) {
        for (Method m : target.getClass().getMethods()) {
            PermissionSuccess s = m.getAnnotation(PermissionSuccess.class);
            if (s == null || s.requestCode() != requestCode) continue;
            try {
                m.invoke(target);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
