/*
 * Shared helpers that open the app's screens the way the app reaches them, write solid test
 * pictures and read back what views show. editor depends on home having run first, so the
 * launcher's static state is in place. It then feeds the editor a file Uri string, as the crop
 * step would. bitmapOf returns the drawable's own bitmap, which lets tests compare it by identity.
 */
package uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.activity.ImageEditActivity;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.adClass.LauncherActivity;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.adClass.SplashActivity;

/** Opens the app's screens the way the app itself reaches them. */
public final class Screens {

    /** Starts the app from its launcher and returns the home screen it opens. */
    public static SplashActivity home() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The home screen is built from the very intent the launcher started, not from a fresh
        // one.
        return Robolectric.buildActivity(SplashActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    /** Opens the editor, after the launcher, on a solid picture as a crop hands it on. */
    public static ImageEditActivity editor(int width, int height, int color) throws IOException {
        // Called only for its side effect of running the launcher; the returned screen is
        // discarded.
        home();
        File file = picture("crop.png", width, height, color);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditActivity.class)
                .putExtra("image", "" + Uri.fromFile(file));
        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class, intent).setup().get();
        // Runs work the editor posted during setup, so its preview holds a bitmap before tests
        // read it.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** Writes a solid PNG picture into the app's cache. */
    public static File picture(String name, int width, int height, int color) throws IOException {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so colours read back exactly; the quality value has no effect for
            // PNG.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** What the view draws, without its window. */
    public static Bitmap drawn(View view) {
        // The view must already be laid out. A zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn;
    }

    public static Bitmap bitmapOf(ImageView view) {
        // Throws ClassCastException if the view's drawable is not a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private Screens() {
    }
}
