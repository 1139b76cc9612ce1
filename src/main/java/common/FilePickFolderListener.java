package common;

import android.view.View;

import com.tallator.pdfmaker.imagetopdfconverter.folderpicker.FilePickActivity;

import java.util.Collections;

/** A tapped folder: its files are listed, the folder list is hidden and the title names it. */
public class FilePickFolderListener implements FolderAdapter.OnFolderClickListener {
    private final FilePickActivity activity;

    public FilePickFolderListener(FilePickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFolderClick(FileGroup<FileItem> group) {
        FilePickActivity.populateFiles(activity, Collections.singletonList(group));
        activity.folderView.setVisibility(View.GONE);
        activity.folderTitle.setText(group.name);
    }
}
