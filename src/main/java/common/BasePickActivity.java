package common;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the file picker: whether the folder list is shown. */
public class BasePickActivity extends AppCompatActivity {
    public boolean showFolderList = true;
}
