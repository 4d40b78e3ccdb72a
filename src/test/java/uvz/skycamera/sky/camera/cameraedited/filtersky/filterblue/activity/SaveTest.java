/*
 * Tests saving from the editor and the screen that follows it. started clicks save and polls,
 * because the save runs off the main thread. save asserts that the next screen is SaveActivity and
 * builds it. The tests cover the written file in the external folder named by
 * AppConfig.folderName, the failure toast, cropBitmap's opaque bounds, and the share and home
 * buttons on the save screen. Home must return a result that also finishes the editor.
 */
package uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.R;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.Screens;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.adClass.AppConfig;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.creation.activity.SaveActivity;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    @Test
    public void saveWritesCroppedJpegAndShowsIt() throws Exception {
        ImageEditActivity editor = Screens.editor(80, 60, Color.BLUE);
        SaveActivity saved = save(editor);
        File[] files = new File(Environment.getExternalStorageDirectory(), AppConfig.folderName).listFiles();
        // Exactly one picture must be written, with a .jpeg name and the path stored in
        // ImageEditActivity.savedPath.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpeg"));
        assertEquals(files[0], new File(ImageEditActivity.savedPath));
        Bitmap written = BitmapFactory.decodeFile(files[0].getPath());
        assertEquals(80, written.getWidth());
        // An opaque 80x60 source must come back at 80x60, because cropping keeps the whole opaque
        // area.
        assertEquals(60, written.getHeight());
        // The save screen must show the very bitmap object the editor kept in savedBitmap.
        assertSame(ImageEditActivity.savedBitmap, Screens.bitmapOf((ImageView) saved.findViewById(R.id.ivsharephoto)));
    }

    @Test
    public void failedWriteStaysInTheEditorAndSaysSo() throws Exception {
        ImageEditActivity editor = Screens.editor(80, 60, Color.BLUE);
        File blocker = new File(Environment.getExternalStorageDirectory(), AppConfig.folderName);
        blocker.getParentFile().mkdirs();
        // A plain file sits where the folder should go, so the write fails.
        blocker.createNewFile();
        assertNull(started(editor));
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cropBitmapKeepsExactlyTheOpaqueBounds() throws Exception {
        ImageEditActivity editor = Screens.editor(8, 8, Color.BLUE);
        // A new ARGB_8888 bitmap is fully transparent, and with no opaque pixels the crop returns
        // null.
        assertNull(editor.cropBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));

        Bitmap capture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        // The red block covers x 10 to 19 and y 5 to 9, so the crop must be 10 wide and 5 high,
        // with red at (0, 0) and (9, 4).
        for (int x = 10; x < 20; x++) {
            for (int y = 5; y < 10; y++) {
                capture.setPixel(x, y, Color.RED);
            }
        }
        Bitmap cropped = editor.cropBitmap(capture);
        assertEquals(10, cropped.getWidth());
        assertEquals(5, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(0, 0));
        assertEquals(Color.RED, cropped.getPixel(9, 4));
    }

    @Test
    public void shareButtonsSendThePictureOrTellTheAppIsMissing() throws Exception {
        SaveActivity saved = save(Screens.editor(80, 60, Color.BLUE));
        saved.findViewById(R.id.ivsharemore).performClick();
        Intent chooser = shadowOf(saved).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());

        // After this, a share whose app cannot be resolved shows a toast instead of starting
        // anything.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        saved.findViewById(R.id.ivshare2).performClick();
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());
        // After both share clicks, exactly one insert must be recorded on the content resolver.
        assertEquals(1, shadowOf(saved.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void homeReturnsToHomeScreenThroughTheEditor() throws Exception {
        ImageEditActivity editor = Screens.editor(80, 60, Color.BLUE);
        SaveActivity saved = save(editor);
        saved.findViewById(R.id.ivHome).performClick();
        assertTrue(saved.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(saved).getResultCode());
        // Home must insert nothing into the content resolver.
        assertEquals(0, shadowOf(saved.getContentResolver()).getInsertStatements().size());
        // An OK result from the save screen must finish the editor as well.
        shadowOf(editor).receiveResult(saved.getIntent(), shadowOf(saved).getResultCode(), null);
        assertTrue(editor.isFinishing());
    }

    private static SaveActivity save(ImageEditActivity editor) throws InterruptedException {
        Intent next = started(editor);
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SaveActivity.class, next).setup().get();
    }

    private static Intent started(ImageEditActivity editor) throws InterruptedException {
        editor.findViewById(R.id.iv_save).performClick();
        Intent next = null;
        // Polls up to 100 times at 20 ms, about two seconds, idling the main looper each round. It
        // returns null if the save starts no screen.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(editor).getNextStartedActivity();
        }
        return next;
    }
}
