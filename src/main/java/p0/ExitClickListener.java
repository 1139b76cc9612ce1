package p0;

import android.view.View;

import com.tallator.pdfmaker.imagetopdfconverter.MainActivity;

/** The exit dialog's "Exit": closes the dialog and ends the app. */
public class ExitClickListener implements View.OnClickListener {
    final MainActivity activity;

    public ExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.exitDialog.dismiss();
        activity.finishAffinity();
    }
}
