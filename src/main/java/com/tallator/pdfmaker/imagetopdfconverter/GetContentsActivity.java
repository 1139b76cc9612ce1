/*
 * Reads the bookmarks saved for the PDF path in CONTENTS_PDF_PATH and shows one text row for each.
 * A tapped row returns its bookmark's page to the caller as PAGE_NUMBER with RESULT_OK.
 */
package com.tallator.pdfmaker.imagetopdfconverter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import common.DbHelper;

/**
 * Lists the bookmarks of one PDF; a choice returns its one-based page.
 */
public class GetContentsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contents_activity);
        String path = getIntent().getStringExtra("tz.co.wadau.allpdf.CONTENTS_PDF_PATH");
        final List<DbHelper.Bookmark> bookmarks = DbHelper.getInstance(this).getBookmarks(path);
        List<String> rows = new ArrayList<>();
        for (DbHelper.Bookmark bookmark : bookmarks) {
            // rows is built in the same order as bookmarks, so a row's position indexes its
            // bookmark in the click handler.
            rows.add(getString(R.string.bookmark_row, bookmark.title, bookmark.pageNumber));
        }
        ListView list = findViewById(R.id.list_contents);
        // Shown in place of the list when the document has no bookmarks.
        list.setEmptyView(findViewById(R.id.empty_contents));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("tz.co.wadau.allpdf.PAGE_NUMBER", bookmarks.get(position).pageNumber));
            // Closing here delivers the result; backing out instead leaves the default canceled
            // result.
            finish();
        });
    }
}
