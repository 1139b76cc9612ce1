package common;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.tallator.pdfmaker.imagetopdfconverter.PDFViewerActivity;
import com.tallator.pdfmaker.imagetopdfconverter.R;

/**
 * The jump-to-page dialog's OK: a page within the document jumps there and closes the dialog;
 * anything else marks the field and keeps the dialog open.
 */
public class JumpToPageClickListener implements View.OnClickListener {
    private final PDFViewerActivity activity;
    private final EditText field;
    private final AlertDialog dialog;

    public JumpToPageClickListener(PDFViewerActivity activity, EditText field, AlertDialog dialog) {
        this.activity = activity;
        this.field = field;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        int pageCount = activity.pdfView.getPageCount();
        int page;
        try {
            page = Integer.parseInt(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            page = 0;
        }
        if (page < 1 || page > pageCount) {
            field.setError(activity.getString(R.string.invalid_page_number, pageCount));
            return;
        }
        activity.pdfView.jumpTo(page - 1, true);
        dialog.dismiss();
    }
}
