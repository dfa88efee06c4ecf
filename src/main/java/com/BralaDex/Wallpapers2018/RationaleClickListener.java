/*
 * Handles the buttons of the storage-permission rationale dialog that the gallery screen shows.
 */
package com.BralaDex.Wallpapers2018;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class RationaleClickListener implements DialogInterface.OnClickListener {
    final Gallery130474 activity;
    
    RationaleClickListener(Gallery130474 activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Only OK asks again, with the code the activity stored, so its onRequestPermissionsResult
        // resumes the wallpaper; Cancel does nothing.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(activity,
                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, activity.permissionRequestCode);
                break;
        }
    }
}
