// Stand-in for com.commit451 gimbal's Gimbal: locks an activity's screen orientation to the one it
// has now, and unlocks it again.
package com.commit451.gimbal;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Surface;

public class Gimbal {

    private final Activity activity;

    public Gimbal(Activity activity) {
        this.activity = activity;
    }

    public void lock() {
        activity.setRequestedOrientation(currentOrientation());
    }

    public void unlock() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    private int currentOrientation() {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (landscape) {
            return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
    }
}
