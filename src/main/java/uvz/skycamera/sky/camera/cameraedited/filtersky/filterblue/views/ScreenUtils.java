/*
 * Static helpers for screen setup: one sets the window's background colour, the other pads the
 * content area by a margin given in dp.
 */
package uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.views;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.R;

public class ScreenUtils {

    /** Gives the screen's window the app's primary colour behind its content. */
    public static void setup(Activity activity) {
        activity.getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
    }

    /** Keeps the screen's content that many dp in from each edge. */
    public static void setup(Activity activity, float marginDp) {
        // applyDimension multiplies the dp value by the display density, and the cast drops the
        // fraction. For example, 12 dp at density 1.5 gives 18 px, and 7 dp at 1.5 gives 10.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, activity.getResources().getDisplayMetrics());
        View content = activity.findViewById(android.R.id.content);
        content.setPadding(px, px, px, px);
    }
}
