/*
 * Tests the sticker picker pages and adding, moving and deleting stickers in the editor. The
 * picker lists a page per subfolder of the external storage sticker folder, ahead of its four
 * built-in pages. The editor opens the picker for a result, and tests deliver that result back
 * with receiveResult. Helpers find the first page by its "id" argument, list page titles as one
 * string and send raw touch events to a sticker view.
 */
package uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.activity.ImageEditActivity;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.activity.NewStickerActivity;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    @Test
    public void pickerHasFourBuiltInPagesAndFolderGroupComesFirst() throws Exception {
        // Runs the launcher for its static state before the picker is built directly.
        Screens.home();
        assertEquals("[Love, Snap, Emoji, Text]", titles(Robolectric.buildActivity(NewStickerActivity.class).setup().get()));

        // The subfolder name becomes the new first page title, so the folder needs at least one
        // picture in it.
        File folder = new File(Environment.getExternalStorageDirectory(), ".STICKER/PIPSTICKER/Hearts");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "heart.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("[Hearts, Love, Snap, Emoji, Text]", titles(Robolectric.buildActivity(NewStickerActivity.class).setup().get()));
    }

    @Test
    public void tappedStickerIsAddedToThePictureAndBackAddsNothing() throws Exception {
        ImageEditActivity editor = Screens.editor(200, 160, Color.GRAY);
        FrameLayout stickers = editor.findViewById(R.id.fl_sticker);

        NewStickerActivity picker = openPicker(editor);
        picker.onBackPressed();
        // The back press result goes to the editor with null data and must add no sticker.
        shadowOf(editor).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), null);
        assertEquals(0, stickers.getChildCount());

        picker = openPicker(editor);
        GridView love = (GridView) firstPage(picker).getView();
        // Position 2 on the first page must be R.drawable.r_3, which the pixel check below
        // compares against.
        love.performItemClick(null, 2, 2);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The data intent is null, so the editor must add the sticker without any data in the
        // result.
        shadowOf(editor).receiveResult(picker.getIntent(), Activity.RESULT_OK, null);
        assertEquals(1, stickers.getChildCount());

        editor.findViewById(R.id.main_frm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap drawn = Screens.drawn(stickers.getChildAt(0));
        Bitmap expected = BitmapFactory.decodeResource(editor.getResources(), R.drawable.r_3);
        // A pixel at the same point (24, 40) in both bitmaps must match, so the sticker is drawn
        // unscaled from its own origin.
        assertEquals(expected.getPixel(24, 40), drawn.getPixel(24, 40));
    }

    @Test
    public void draggedStickerMovesAndItsDeleteControlRemovesIt() throws Exception {
        ImageEditActivity editor = Screens.editor(200, 160, Color.GRAY);
        editor.addImageSticker(R.drawable.r_3);
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout stickers = editor.findViewById(R.id.fl_sticker);
        View sticker = stickers.getChildAt(0);

        touch(sticker, MotionEvent.ACTION_DOWN, 24, 40);
        touch(sticker, MotionEvent.ACTION_MOVE, 124, 90);
        // The drag moves the sticker by (100, 50), from (24, 40) to (124, 90).
        touch(sticker, MotionEvent.ACTION_UP, 124, 90);
        // A down at (0, 0) must not delete the sticker, because the control moved with it.
        touch(sticker, MotionEvent.ACTION_DOWN, 0, 0);
        assertEquals(1, stickers.getChildCount());
        // (0, 0) shifted by the drag (100, 50) gives (100, 50), where the delete control now sits.
        touch(sticker, MotionEvent.ACTION_DOWN, 100, 50);
        assertEquals(0, stickers.getChildCount());
    }

    private static NewStickerActivity openPicker(ImageEditActivity editor) {
        editor.findViewById(R.id.iv_sticker).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        NewStickerActivity picker = Robolectric.buildActivity(NewStickerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    private static Fragment firstPage(NewStickerActivity picker) {
        for (Fragment fragment : picker.getSupportFragmentManager().getFragments()) {
            // Pages are matched by their "id" argument, not by fragment order in the manager.
            if ("0".equals(fragment.getArguments().getString("id"))) {
                return fragment;
            }
        }
        throw new AssertionError("no first page");
    }

    /**
     * Builds a bracketed, comma-separated title list, such as "[Love, Snap]", to compare as one
     * string.
     */
    private static String titles(NewStickerActivity picker) {
        PagerAdapter pages = ((ViewPager) picker.findViewById(R.id.viewpager)).getAdapter();
        StringBuilder titles = new StringBuilder("[");
        for (int i = 0; i < pages.getCount(); i++) {
            titles.append(i > 0 ? ", " : "").append(pages.getPageTitle(i));
        }
        return titles.append("]").toString();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal, and meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
