/*
 * Lists saved pictures in a RecyclerView from an ArrayList of file paths that the caller owns and
 * changes. Each row decodes its file at reduced size and wires its picture, share and delete views
 * to the listener, passing the row's position at tap time. After adding or removing paths, the
 * caller must call refresh, since the adapter keeps no copy and is not told otherwise.
 */
package gallery;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.R;

/**
 * The saved pictures, each with a share and a delete control. Taps are handed on as positions in
 * the list of paths.
 */
public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.Holder> {

    public interface OnItemClickListener {
        void showImage(int position);

        void shareImage(int position);

        void deleteImage(int position);
    }

    private final Context context;
    private final OnItemClickListener listener;
    private final ArrayList<String> paths;

    /**
     * paths is kept by reference, not copied, so a position in a callback means
     * paths.get(position) in the caller's list at the time of the tap.
     */
    public CreationAdapter(Context context, OnItemClickListener listener, ArrayList<String> paths) {
        this.context = context;
        this.listener = listener;
        this.paths = paths;
    }

    /** Redraws the list after its paths changed. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_creation, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 4 keeps every fourth pixel in each direction, so a 4000×3000 picture loads
        // as 1000×750, a sixteenth of the memory. A file that can't be decoded leaves the row's
        // image blank.
        options.inSampleSize = 4;
        holder.image.setImageBitmap(BitmapFactory.decodeFile(paths.get(position), options));
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time rather than using the bound position, so
                // after earlier rows are removed the callback still gets the row's current index.
                listener.showImage(holder.getAdapterPosition());
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.shareImage(holder.getAdapterPosition());
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.deleteImage(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView share;
        final ImageView delete;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_creation_image);
            share = itemView.findViewById(R.id.iv_creation_share);
            delete = itemView.findViewById(R.id.iv_creation_delete);
        }
    }
}
