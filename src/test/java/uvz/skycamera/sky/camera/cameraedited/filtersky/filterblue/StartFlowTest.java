/*
 * Walks the start flow from the home screen: the storage permission request, the image pick, the
 * crop screen and the editor. It also covers the denied permission, cancelled crop and crop error
 * branches. Every test begins on a home screen built in startApp. resetDexter clears the
 * permission library's static instance afterwards, so one test's request does not carry over into
 * the next. Results are fed back with receiveResult, which needs the intent the home screen
 * actually started.
 */
package uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.activity.ImageEditActivity;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.adClass.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * Both storage permissions; one test grants them up front and another denies them at the
     * request screen.
     */
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private SplashActivity home;

    @Before
    public void startApp() {
        home = Screens.home();
    }

    @After
    public void resetDexter() {
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
    }

    @Test
    public void pickedImageGoesThroughCropToEditor() throws Exception {
        // Granting first lets the start click go straight to the pick intent, without the
        // permission screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        home.findViewById(R.id.iv_start).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picked = Screens.picture("picked.png", 60, 40, Color.rgb(200, 30, 40));
        // Returns a picked 60x40 picture, which must start the crop screen.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Cropping finishes asynchronously. The loop polls up to 100 times at 50 ms, about five
        // seconds, idling the main looper each round so the result can be delivered.
        shadowOf(cropScreen).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        for (int i = 0; i < 100 && !cropScreen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        // The crop result intent is handed back to the home screen unchanged.
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());

        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), edit.getComponent().getClassName());
        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class, edit).setup().get();
        Bitmap shown = Screens.bitmapOf((ImageView) editor.findViewById(R.id.iv_img));
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // Allows up to 7 per channel around (200, 30, 40) for loss introduced between crop and
        // display.
        assertTrue(Math.abs(Color.red(pixel) - 200) < 8 && Math.abs(Color.green(pixel) - 30) < 8 && Math.abs(Color.blue(pixel) - 40) < 8);
    }

    @Test
    public void deniedPermissionStartsNothing() {
        home.findViewById(R.id.iv_start).performClick();
        Intent request = shadowOf(home).getNextStartedActivity();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        // Drains whatever the permission screen started, leaving only the home screen's own queue
        // to check.
        shadowOf(dexter).getNextStartedActivity();
        // Both permissions come back denied, so no pick intent may be started.
        dexter.onRequestPermissionsResult(42, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void cancelledCropOpensHomeScreenAndFailedCropShowsItsError() {
        Intent crop = new Intent(home, UCropActivity.class);
        // startActivityForResult registers the request, so receiveResult can match it; the next
        // line drains the started intent.
        home.startActivityForResult(crop, UCrop.REQUEST_CROP);
        shadowOf(home).getNextStartedActivity();
        // A cancelled crop must send the user to a fresh home screen.
        shadowOf(home).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertEquals(SplashActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.startActivityForResult(crop, UCrop.REQUEST_CROP);
        shadowOf(home).getNextStartedActivity();
        // The error comes back as a Throwable under EXTRA_ERROR. Its message must be toasted, and
        // nothing may start.
        shadowOf(home).receiveResult(crop, UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new IllegalStateException("Crop failed here")));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Crop failed here", ShadowToast.getTextOfLatestToast());
    }
}
