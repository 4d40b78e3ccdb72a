/*
 * Base for the horizontal image lists. Subclasses say which drawable each item shows, and this
 * class creates or reuses square ImageViews sized to the list. The item list is the caller's own
 * ArrayList, kept by reference, so changes the caller makes to it show up in getCount and getView.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * A list of square images as tall as their horizontal list. HorizontalListView is a Gallery,
 * which takes only Gallery.LayoutParams.
 */
abstract class ImageListAdapter<T> extends BaseAdapter {
    private final Context context;
    private final ArrayList<T> items;

    ImageListAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    /** The drawable that shows this item. */
    abstract int imageOf(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // instanceof is also false for a null convertView, so a new view is made whenever there is
        // nothing to reuse.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            // The size is fixed when the view is created. Before the list is laid out its height
            // is 0, so MATCH_PARENT is used, and reused views keep whatever size they were made
            // with.
            int size = parent.getHeight() > 0 ? parent.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
            imageView = new ImageView(context);
            imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setImageResource(imageOf(items.get(position)));
        return imageView;
    }
}
