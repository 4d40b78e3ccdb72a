/*
 * Follows the app's start chain under Robolectric, printing each screen's name, then walks the
 * last screen's view tree to list its buttons. The launch intent comes from the package manager.
 * Each screen is built from the intent the previous one started, until one starts nothing. classOf
 * turns an intent's component name into the activity class that Robolectric needs.
 */
package uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as the launcher does and prints the screen it reaches with its
 * buttons. Run it with the README's start command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        // The loop ends when getNextStartedActivity returns null. activity then holds the last
        // screen reached.
        while (intent != null) {
            activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            intent = shadowOf(activity).getNextStartedActivity();
        }
        printButtons(activity.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Requires an explicit component. A class that cannot be loaded is rethrown as
            // IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A button is a clickable image; its word is the text beside it. */
    private static void printButtons(View view) {
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            ViewGroup parent = (ViewGroup) view.getParent();
            // getChildAt returns null past the last child, and instanceof is false for null. A
            // button at the end of its group is therefore printed by its id.
            View next = parent.getChildAt(parent.indexOfChild(view) + 1);
            System.out.println("  button: " + (next instanceof TextView ? ((TextView) next).getText() : view.getId()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
