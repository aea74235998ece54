/*
 * Base activity offering a full-screen setup and a single-permission request flow whose result is
 * forwarded to an overridable callback under request code 52.
 */
package com.g.ralvatia.drawView.imageeditor;

import android.content.pm.PackageManager;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class BaseActivity extends AppCompatActivity {

    /**
     * Must run before the content view is set, since requestWindowFeature throws once content has
     * been added.
     */
    public void makeFullScreen() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static final int READ_WRITE_STORAGE = 52;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result arrays are empty when the request was cancelled
        if (requestCode == READ_WRITE_STORAGE && grantResults.length > 0 && permissions.length > 0) {
            // Only the first entry is reported, matching the single permission requestPermission
            // asks for.
            boolean isPermissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            isPermissionGranted(isPermissionGranted, permissions[0]);
        }
    }

    /**
     * Override to get permission status
     */
    public void isPermissionGranted(boolean isGranted, String permission) {

    }

    /**
     * Returns true at once when the permission is already held; otherwise it starts the request
     * and returns false, and the answer arrives later through isPermissionGranted.
     */
    public boolean requestPermission(String permission) {
        boolean isGrant = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        if (!isGrant) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, READ_WRITE_STORAGE);
        }
        return isGrant;
    }

}
