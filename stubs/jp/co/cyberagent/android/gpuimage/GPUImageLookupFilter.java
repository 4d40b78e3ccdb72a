// Stand-in for GPUImage: the real library renders through OpenGL ES, which Robolectric lacks;
// this one keeps the library's names and does the filtering on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Maps colours through a 512x512 lookup image made of 8x8 tiles of 64x64 cells: blue picks
 * the tile, red the column inside it and green the row. Alpha is kept from the source.
 */
public class GPUImageLookupFilter extends GPUImageFilter {

    private static final int LOOKUP_SIZE = 512;
    private static final int TILE_SIZE = 64;
    private static final int TILES_PER_ROW = 8;

    private Bitmap lookup;

    public GPUImageLookupFilter() {
    }

    public void setBitmap(Bitmap lookup) {
        this.lookup = lookup;
    }

    @Override
    Bitmap apply(Bitmap source) {
        if (lookup == null || lookup.getWidth() < LOOKUP_SIZE
                || lookup.getHeight() < LOOKUP_SIZE) {
            return super.apply(source);
        }
        int lookupWidth = lookup.getWidth();
        int[] table = new int[lookupWidth * LOOKUP_SIZE];
        lookup.getPixels(table, 0, lookupWidth, 0, 0, lookupWidth, LOOKUP_SIZE);

        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            int r = (color >> 16) & 0xFF;
            int g = (color >> 8) & 0xFF;
            int b = color & 0xFF;
            // Truncates to one tile with no blending, unlike the library's shader, which mixes the
            // two nearest blue tiles.
            int tile = b * 63 / 255;
            int x = (tile % TILES_PER_ROW) * TILE_SIZE + r * 63 / 255;
            int y = (tile / TILES_PER_ROW) * TILE_SIZE + g * 63 / 255;
            pixels[i] = (color & 0xFF000000) | (table[y * lookupWidth + x] & 0x00FFFFFF);
        }

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
