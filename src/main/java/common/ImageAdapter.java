/*
 * Builds each grid cell in code as a fixed-height, center-cropped ImageView. It fills the cell
 * with the bitmap decoded from the file path of the Uri at that position.
 */
package common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One grid cell per image Uri.
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Raw list: every element must be a Uri, or binding throws ClassCastException, and only a
     * local file path decodes to an image.
     */
    private final List images;

    public ImageAdapter(Context context, List images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        // 160 density-independent pixels converted to physical pixels; at density 2.0 each cell is
        // 320 px high.
        int height = (int) (160 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Decoded here: setImageURI throws under Robolectric; a file that is no image shows blank.
        ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeFile(((Uri) images.get(position)).getPath()));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
