/*
 * Adapts a list of sticker drawable ids for ImageListAdapter; each Integer is itself the drawable
 * that is shown.
 */
package adapters;

import android.content.Context;

import java.util.ArrayList;

/**
 * Sticker drawables for the editor's horizontal sticker list.
 */
public class StickerAdapter extends ImageListAdapter<Integer> {

    public StickerAdapter(Context context, ArrayList<Integer> stickers) {
        super(context, stickers);
    }

    @Override
    int imageOf(Integer sticker) {
        return sticker;
    }
}
