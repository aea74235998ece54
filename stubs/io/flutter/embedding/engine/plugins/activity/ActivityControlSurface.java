// Stand-in for Flutter's ActivityControlSurface: keeps the attached component (telling a previous
// one to detach, as the real engine does); no plugins exist, so results are not consumed.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.android.ExclusiveAppComponent;

public class ActivityControlSurface {
    private ExclusiveAppComponent<Activity> component;

    public void attachToActivity(ExclusiveAppComponent<Activity> exclusiveActivity, Lifecycle lifecycle) {
        if (component != null) {
            component.detachFromFlutterEngine();
        }
        component = exclusiveActivity;
    }

    public void detachFromActivity() {
        component = null;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }
}
