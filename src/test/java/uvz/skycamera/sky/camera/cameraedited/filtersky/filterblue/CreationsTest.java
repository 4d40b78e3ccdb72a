/*
 * Robolectric tests of the My Creations flow against real files in the external-storage folder
 * named by AppConfig. Each test writes JPEGs there and opens MyCreationActivity. It then idles the
 * main looper so loading and dialogs settle, clicks row controls, and checks files, list rows,
 * dialogs, started intents and toasts. Setup runs the launcher first, and teardown clears Dexter's
 * static instance between tests.
 */
package uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.adClass.AppConfig;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.adClass.LauncherActivity;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.adClass.SplashActivity;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.creation.activity.MyCreationActivity;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {

    private File folder;

    @Before
    public void setUp() {
        // The launcher fills LauncherActivity.adSettings, which the screens opened later read.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        folder = new File(Environment.getExternalStorageDirectory(), AppConfig.folderName);
        folder.mkdirs();
    }

    @After
    public void tearDown() {
        // Resets Dexter's static "instance" field by reflection, so state from one test's
        // permission handling does not reach the next.
        ReflectionHelpers.setStaticField(com.karumi.dexter.Dexter.class, "instance", null);
    }

    @Test
    public void creationsButtonWithPermissionsOpensMyCreations() {
        // With both storage permissions granted up front, the tap is expected to start
        // MyCreationActivity as the next activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        SplashActivity home = Screens.home();
        home.findViewById(R.id.iv_creation).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyCreationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void listsPicturesOnlyNewestNameFirst() throws IOException {
        File a = jpeg("a.jpg", 64), b = jpeg("b.jpg", 64), c = jpeg("c.jpg", 64);
        // A 10-byte .jpg and a 4096-byte text file are expected to be left out, so only the three
        // real pictures are listed, ordered by name from c down to a.
        Files.write(new File(folder, "small.jpg").toPath(), new byte[10]);
        Files.write(new File(folder, "notes.txt").toPath(), new byte[4096]);
        RecyclerView list = open().findViewById(R.id.rv_mycreation);
        assertEquals(Arrays.asList(c.getPath(), b.getPath(), a.getPath()), MyCreationActivity.imagePaths);
        assertEquals(3, list.getChildCount());
    }

    @Test
    public void viewShowsThatPictureAndShareSendsItsFile() throws IOException {
        File a = jpeg("a.jpg", 40);
        jpeg("b.jpg", 64);
        MyCreationActivity activity = open();
        // Newest name first puts b at row 0 and a at row 1. The 40-pixel width tells a's zoomed
        // picture apart from b, which is 64 pixels.
        click(activity, 1, R.id.iv_creation_image);
        Dialog zoom = ShadowDialog.getLatestDialog();
        ImageView picture = zoom.findViewById(R.id.iv_creationzoom);
        assertTrue(zoom.isShowing());
        assertEquals(40, picture.getDrawable().getIntrinsicWidth());

        click(activity, 1, R.id.iv_creation_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose stream extra must be the file Uri for a.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(a), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteCancelKeepsOkRemovesFileAndRowToastWhenNoneLeft() throws IOException {
        File a = jpeg("a.jpg", 64), b = jpeg("b.jpg", 64);
        MyCreationActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_mycreation);

        // Row 0 holds b, since names sort newest first; cancel must keep both the file and the
        // row.
        delete(activity, R.id.txt_cancel);
        assertTrue(b.exists());
        assertEquals(2, list.getChildCount());

        delete(activity, R.id.txt_ok);
        assertFalse(b.exists());
        assertTrue(a.exists());
        assertEquals(1, list.getChildCount());
        // A toast is expected only once the last picture is gone.
        assertNull(ShadowToast.getTextOfLatestToast());

        delete(activity, R.id.txt_ok);
        assertFalse(a.exists());
        assertEquals(0, list.getChildCount());
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }

    private MyCreationActivity open() {
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // Idling the main looper runs work the activity posted during setup, so the list is filled
        // before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void click(MyCreationActivity activity, int row, int id) {
        RecyclerView list = activity.findViewById(R.id.rv_mycreation);
        list.getChildAt(row).findViewById(id).performClick();
        // The looper is idled again, so a dialog or started activity from the click is in place
        // before the caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the first row's delete control, then the dialog's button, which must close it. */
    private void delete(MyCreationActivity activity, int button) {
        click(activity, 0, R.id.iv_creation_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /** A noisy JPEG of the given size, well over 1024 bytes. */
    private File jpeg(String name, int size) throws IOException {
        int[] pixels = new int[size * size];
        // Seeding with the name's hash gives a file name the same pixels on every run. The random
        // noise keeps the JPEG from compressing small; for example, 64×64 is 4096 noisy pixels.
        Random random = new Random(name.hashCode());
        for (int i = 0; i < pixels.length; i++) {
            // The OR sets alpha to 0xFF, so every pixel is opaque whatever nextInt returns.
            pixels[i] = 0xFF000000 | random.nextInt();
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
