/*
 * Drives ImageEditActivity through Screens.editor, which runs the launcher and then opens the
 * editor on a solid PNG. Each test clicks a toolbar icon to open a panel, then checks the panel's
 * visibility and the bitmap that the preview ImageView ends up holding. Done must bake the
 * brightness or contrast change into a new bitmap. Close must drop the colour filter and put
 * EditorState.sourceBitmap back. Back must first close an open panel and only on a second press
 * finish the activity.
 */
package uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import common.EditorState;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.activity.ImageEditActivity;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.views.HorizontalListView;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    @Test
    public void frameTapPutsThatFrameOverThePicture() throws Exception {
        ImageEditActivity editor = Screens.editor(80, 60, Color.GRAY);
        editor.findViewById(R.id.iv_frame).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_frame).getVisibility());
        HorizontalListView frames = editor.findViewById(R.id.hlv_frame);
        // Position 3 is the fourth item, so the frame shown must be built from R.drawable.frame4.
        // Robolectric's drawable shadow records the resource id a drawable was created from, which
        // is what this compares.
        frames.performItemClick(null, 3, 3);
        ImageView frame = editor.findViewById(R.id.iv_frm);
        assertEquals(R.drawable.frame4, shadowOf(frame.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void brightnessDoneCapturesBrighterPictureAndCloseRestoresSource() throws Exception {
        ImageEditActivity editor = Screens.editor(80, 60, Color.rgb(100, 100, 100));
        ImageView preview = editor.findViewById(R.id.iv_img);
        editor.findViewById(R.id.iv_brightness).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_brightness).getVisibility());
        ((SeekBar) editor.findViewById(R.id.seek_bright)).setProgress(200);
        editor.findViewById(R.id.done_bright).performClick();
        Bitmap captured = Screens.bitmapOf(preview);
        // The source is solid, so the centre pixel stands for the whole picture.
        int pixel = captured.getPixel(captured.getWidth() / 2, captured.getHeight() / 2);
        assertTrue(Color.red(pixel) > 150);
        assertEquals(View.GONE, editor.findViewById(R.id.ll_brightness).getVisibility());

        // The panel is reopened so that close runs on an already changed picture. assertSame then
        // requires the very same bitmap object as EditorState.sourceBitmap, not an equal copy.
        editor.findViewById(R.id.iv_brightness).performClick();
        editor.findViewById(R.id.close_bright).performClick();
        assertNull(preview.getColorFilter());
        assertSame(EditorState.sourceBitmap, Screens.bitmapOf(preview));
    }

    @Test
    public void contrastDoneCapturesChangedPicture() throws Exception {
        ImageEditActivity editor = Screens.editor(80, 60, Color.rgb(100, 150, 200));
        editor.findViewById(R.id.iv_contarst).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_cont).getVisibility());
        ((SeekBar) editor.findViewById(R.id.seek_cont)).setProgress(50);
        editor.findViewById(R.id.done_cont).performClick();
        Bitmap captured = Screens.bitmapOf((ImageView) editor.findViewById(R.id.iv_img));
        int pixel = captured.getPixel(captured.getWidth() / 2, captured.getHeight() / 2);
        assertNotEquals(Color.rgb(100, 150, 200), pixel);
        assertTrue(Color.red(pixel) < 60 && Color.blue(pixel) == 255);
    }

    @Test
    public void backClosesOpenPanelBeforeLeaving() throws Exception {
        ImageEditActivity editor = Screens.editor(80, 60, Color.GRAY);
        editor.findViewById(R.id.iv_frame).performClick();
        // The first back press only closes the frame panel, so the activity must not be finishing
        // yet.
        editor.findViewById(R.id.iv_back).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.ll_frame).getVisibility());
        assertFalse(editor.isFinishing());
        // With no panel open, back leaves the screen.
        editor.findViewById(R.id.iv_back).performClick();
        assertTrue(editor.isFinishing());
    }
}
