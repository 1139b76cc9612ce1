/*
 * Dismisses the dialog and has no other effect; the constructor ignores the activity it is given.
 */
package p0;

import android.content.DialogInterface;

import com.tallator.pdfmaker.imagetopdfconverter.MainActivity;

/** The settings dialog's "Cancel". */
public class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
