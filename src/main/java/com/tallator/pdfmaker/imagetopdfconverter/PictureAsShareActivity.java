/*
 * Shows a spinner while a background task opens the given PDF with PdfRenderer, draws each page
 * into a white bitmap and saves it as a PNG in the PdfImages folder. The files become FileProvider
 * content URIs. Back on the main thread, the task either offers them together in a multiple-send
 * chooser or shows an error toast, and the activity finishes in both cases.
 */
package com.tallator.pdfmaker.imagetopdfconverter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Renders every page of the PDF in PDF_PATH (a Uri string) to a PNG and shares them all at once.
 */
public class PictureAsShareActivity extends AppCompatActivity {

    /** Where the page images are written. */
    public static File imagesFolder(Context context) {
        // Inside app-private storage, so other apps reach the images only through the granted
        // content URIs.
        return new File(context.getFilesDir(), "PdfImages");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
        new RenderTask().execute(Uri.parse(getIntent().getStringExtra("tz.co.wadau.allpdf.PDF_PATH")));
    }

    /** Gives the images' content URIs, or null when the PDF can't be read. */
    public class RenderTask extends AsyncTask<Uri, Void, ArrayList<Uri>> {
        @Override
        public ArrayList<Uri> doInBackground(Uri... uris) {
            ArrayList<Uri> images = new ArrayList<>();
            File folder = imagesFolder(PictureAsShareActivity.this);
            folder.mkdirs();
            // The base name loses a trailing .pdf in any case: a path ending in Report.PDF gives
            // Report_1.png, Report_2.png and so on.
            String name = new File(uris[0].getPath()).getName().replaceFirst("(?i)\\.pdf$", "");
            try (ParcelFileDescriptor fd = getContentResolver().openFileDescriptor(uris[0], "r");
                 PdfRenderer renderer = new PdfRenderer(fd)) {
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    // An existing file with the same name is overwritten, so converting a document
                    // again replaces its earlier images.
                    File file = new File(folder, name + "_" + (i + 1) + ".png");
                    try (PdfRenderer.Page page = renderer.openPage(i);
                         FileOutputStream out = new FileOutputStream(file)) {
                        // Twice the page's size in points, so the text stays readable.
                        Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
                        // PdfRenderer paints only page content, so without this fill the unpainted
                        // areas would stay transparent.
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        bitmap.recycle();
                    }
                    images.add(FileProvider.getUriForFile(PictureAsShareActivity.this,
                            "com.tallator.pdfmaker.imagetopdfconverter.fileprovider", file));
                }
            } catch (IOException | SecurityException e) {
                // A failure on any page drops the whole result, though PNGs already written stay
                // in the folder.
                return null;
            }
            return images;
        }

        @Override
        public void onPostExecute(ArrayList<Uri> images) {
            if (images == null) {
                Toast.makeText(PictureAsShareActivity.this, R.string.cant_share_file, Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("image/png");
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
                // Lets the chosen app read the content URIs, which it could not open otherwise.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, getString(R.string.menu_share_as_picture)));
            }
            finish();
        }
    }
}
