package p0;

import com.tallator.pdfmaker.imagetopdfconverter.MainActivity;

/** The Ebook tab: the EPUBs found, opened through the activity like any document. */
public class EbookFragment extends DocumentFragment {
    public EbookFragment() {
    }

    public EbookFragment(MainActivity activity) {
    }

    @Override
    String[] suffixes() {
        return new String[]{".epub"};
    }
}
