/*
 * Shows effect thumbnails from the app's assets in a RecyclerView and reports the tapped
 * thumbnail's asset path to the listener. The height given to the constructor sets both the square
 * cell size and the pixel size each thumbnail is scaled to, so cells and bitmaps always match. Its
 * nested Holder is a bare view holder that ColorAdapter and FontAdapter also use.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.views.AssetBitmapLoader;

/**
 * Effect thumbnails, each a square as tall as the list. A tap hands on the thumbnail's asset path.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.Holder> {

    public interface OnEffectClickListener {
        void onEffectClick(View view, String name);
    }

    private final String[] assetPaths;
    private final Context context;
    private final int height;
    private OnEffectClickListener listener;

    public EffectAdapter(String[] assetPaths, Context context, int height) {
        this.assetPaths = assetPaths;
        this.context = context;
        this.height = height;
    }

    public void setOnEffectClickListener(OnEffectClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(height, height));
        imageView.setPadding(4, 4, 4, 4);
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final String path = assetPaths[position];
        ((ImageView) holder.itemView).setImageBitmap(AssetBitmapLoader.load(context, new int[]{height, height}, path));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still receives taps;
                // with none set, taps do nothing.
                if (listener != null) {
                    listener.onEffectClick(v, path);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return assetPaths.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
