package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * The square image item that the horizontal list adapters show, as tall as their list.
 * HorizontalListView is a Gallery, which takes only Gallery.LayoutParams.
 */
class ImageListItem {
    static ImageView obtain(Context context, View convertView, ViewGroup parent) {
        if (convertView instanceof ImageView) {
            return (ImageView) convertView;
        }
        int size = parent.getHeight() > 0 ? parent.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }
}
