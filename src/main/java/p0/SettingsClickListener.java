/*
 * Dialog button handler that starts the system app-details settings screen with a package: URI
 * built from this app's package name. It also sets the activity's needsPermissionRecheck flag; the
 * dialog is not dismissed here.
 */
package p0;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.tallator.pdfmaker.imagetopdfconverter.MainActivity;

/** "Go to Settings": opens this app's settings screen; onResume checks the permission again. */
public class SettingsClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    public SettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
        activity.needsPermissionRecheck = true;
    }
}
