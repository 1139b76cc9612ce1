package p0;

import android.view.View;

import com.tallator.pdfmaker.imagetopdfconverter.MainActivity;

/** The exit dialog's "No": closes the dialog and stays. */
public class ExitNoClickListener implements View.OnClickListener {
    final MainActivity activity;

    public ExitNoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.exitDialog.dismiss();
    }
}
