package com.tallator.pdfmaker.imagetopdfconverter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SearchView;

/** The main toolbar's search box; the document lists listen to its text. */
public class CoustomSearchView extends SearchView {
    public CoustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
