package p0;

import android.os.AsyncTask;

import com.tallator.pdfmaker.imagetopdfconverter.MainActivity;

/** Reads the grid column count off the main thread and lays the Document list out with it. */
public class GridLoadTask extends AsyncTask<Void, Void, Integer> {
    final MainActivity activity;

    public GridLoadTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        return activity.preferences.getInt(MainActivity.gridViewColumnsKey, 2);
    }

    @Override
    protected void onPostExecute(Integer columns) {
        DocumentFragment.gridColumns = columns;
        DocumentFragment fragment = DocumentFragment.instance;
        // A list whose view is not up yet reads gridColumns when it comes up.
        if (fragment.getView() != null) {
            fragment.applyLayout();
        }
    }
}
