/*
 * Builds a list of tool entries, each a label paired with the Intent that opens it, and starts the
 * matching Intent when a row is tapped. addTool appends to two parallel lists, so a row's position
 * in the adapter is also its index into intents. Whether the PDF-to-images entry appears depends
 * on the extra read from the launching Intent.
 */
package com.tallator.pdfmaker.imagetopdfconverter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.tallator.pdfmaker.imagetopdfconverter.folderpicker.FilePickActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the tool screens; PDF to images is offered only when a PDF was handed in with
 * PRE_SELECTED_PDF_PATH.
 */
public class AllToolsActivity extends AppCompatActivity {
    /**
     * Shares indexes with intents; only addTool should append, so the two lists stay the same
     * length.
     */
    private final List<String> names = new ArrayList<>();
    private final List<Intent> intents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.alltools_activity);
        setTitle(R.string.tools_title);
        // The Suffix extra limits the picker to names ending in .pdf.
        addTool(R.string.tools_pick_pdf, new Intent(this, FilePickActivity.class)
                .putExtra("Suffix", new String[]{".pdf"}));
        addTool(R.string.tools_images, new Intent(this, ViewImagesActivity.class)
                .putExtra("Allimages", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()));
        addTool(R.string.tools_generated_images, new Intent(this, ViewImagesActivity.class)
                .putExtra("tz.co.wadau.allpdf.GENERATED_IMAGES_PATH", PictureAsShareActivity.imagesFolder(this).getPath()));
        String pdfPath = getIntent().getStringExtra("tz.co.wadau.allpdf.PRE_SELECTED_PDF_PATH");
        if (pdfPath != null) {
            addTool(R.string.tools_pdf_to_images, new Intent(this, PictureAsShareActivity.class)
                    .putExtra("tz.co.wadau.allpdf.PDF_PATH", pdfPath));
        }
        ListView list = findViewById(R.id.tools_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // Position i was added by the i-th addTool call, so the tap opens that tool's Intent.
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(intents.get(position)));
    }

    private void addTool(int label, Intent intent) {
        names.add(getString(label));
        intents.add(intent);
    }
}
