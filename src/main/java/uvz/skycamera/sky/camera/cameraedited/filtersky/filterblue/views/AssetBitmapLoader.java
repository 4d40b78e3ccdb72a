/*
 * A static helper that reads an image from the app's assets and returns it scaled to an exact
 * pixel size; EffectAdapter passes a square of its list height.
 */
package uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetBitmapLoader {

    /**
     * Decodes an image asset and scales it to size[0] by size[1] pixels. Returns null when the
     * asset can't be read.
     */
    public static Bitmap load(Context context, int[] size, String assetPath) {
        // try-with-resources closes the asset stream on both the success path and the IOException
        // path.
        try (InputStream in = context.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return Bitmap.createScaledBitmap(bitmap, size[0], size[1], true);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
