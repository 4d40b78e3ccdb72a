/*
 * Adapts FrameItem entries for ImageListAdapter: each cell shows the item's thumbnail drawable,
 * not the frame that goes over the picture.
 */
package adapters;

import android.content.Context;

import java.util.ArrayList;

import models.FrameItem;

/**
 * Frame thumbnails for the editor's horizontal frame list.
 */
public class FrameAdapter extends ImageListAdapter<FrameItem> {

    public FrameAdapter(Context context, ArrayList<FrameItem> frames) {
        super(context, frames);
    }

    @Override
    int imageOf(FrameItem frame) {
        return frame.getThumbResId();
    }
}
