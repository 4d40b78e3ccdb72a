/*
 * A Gallery with 8 pixels between items; its adapters must give children Gallery.LayoutParams, as
 * ImageListAdapter does.
 */
package uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A horizontal list with item clicks, for the editor's frame and sticker lists.
 */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSpacing(8);
    }
}
