/*
 * On the dialog's positive button, stores a bookmark row through DbHelper with the path, the typed
 * title and the page number. It then confirms with a short toast.
 */
package common;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.tallator.pdfmaker.imagetopdfconverter.PDFViewerActivity;
import com.tallator.pdfmaker.imagetopdfconverter.R;

/**
 * The add-bookmark dialog's OK: saves the typed title with the (one-based) page.
 */
public class AddBookmarkClickListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final String path;
    private final EditText titleField;
    private final int pageNumber;

    public AddBookmarkClickListener(Context context, PDFViewerActivity activity, String path, EditText titleField, int pageNumber) {
        this.context = context;
        this.path = path;
        this.titleField = titleField;
        this.pageNumber = pageNumber;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The title is read when the button is pressed. An empty field saves an empty title, and
        // repeated saves add duplicate rows.
        DbHelper.getInstance(context).addBookmark(path, titleField.getText().toString(), pageNumber);
        Toast.makeText(context, R.string.bookmark_added, Toast.LENGTH_SHORT).show();
    }
}
