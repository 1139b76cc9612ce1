package p0;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallator.pdfmaker.imagetopdfconverter.MainActivity;
import com.tallator.pdfmaker.imagetopdfconverter.R;

/**
 * The Files tab: every document found, and a button for the system's document picker. The
 * picker is started from the activity with request code 1, which its onActivityResult opens.
 */
public class FilesFragment extends DocumentFragment {
    public FilesFragment() {
    }

    public FilesFragment(MainActivity activity) {
    }

    @Override
    String[] suffixes() {
        return new String[]{".pdf", ".epub"};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View pick = view.findViewById(R.id.pick_button);
        pick.setVisibility(View.VISIBLE);
        pick.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            requireActivity().startActivityForResult(intent, 1);
        });
        return view;
    }
}
