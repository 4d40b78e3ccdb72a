/*
 * Tests the editor's text dialog: empty and typed text on done, font and colour lists, alignment
 * cycling and the shadow toggle. openTextDialog clicks the text icon, idles the looper and takes
 * the latest dialog. Every check then reads the preview TextView inside that dialog. The font and
 * colour buttons both fill the same RecyclerView, so each tap is made after its button has
 * refilled the list.
 */
package uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.activity.ImageEditActivity;

@RunWith(RobolectricTestRunner.class)
public class TextStickerTest {

    @Test
    public void typedTextBecomesStickerAndEmptyTextAddsNone() throws Exception {
        ImageEditActivity editor = Screens.editor(200, 120, Color.GRAY);
        FrameLayout stickers = editor.findViewById(R.id.fl_sticker);

        Dialog dialog = openTextDialog(editor);
        // Done with no text typed must add no sticker.
        dialog.findViewById(R.id.done).performClick();
        assertEquals(0, stickers.getChildCount());

        dialog = openTextDialog(editor);
        ((EditText) dialog.findViewById(R.id.edtext)).setText("Hello");
        // Lets anything posted in response to the new text run before done is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.done).performClick();
        assertEquals(1, stickers.getChildCount());

        editor.findViewById(R.id.main_frm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap drawn = Screens.drawn(stickers.getChildAt(0));
        int opaque = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                opaque += Color.alpha(drawn.getPixel(x, y)) > 0 ? 1 : 0;
            }
        }
        // At least one pixel must be non-transparent, so the sticker actually draws its text.
        assertTrue(opaque > 0);
    }

    @Test
    public void fontAndColourTapsRestyleThePreview() throws Exception {
        Dialog dialog = openTextDialog(Screens.editor(200, 120, Color.GRAY));
        TextView preview = dialog.findViewById(R.id.afltext);
        Typeface before = preview.getTypeface();

        dialog.findViewById(R.id.ivchangefont).performClick();
        RecyclerView list = dialog.findViewById(R.id.rvtext);
        shadowOf(Looper.getMainLooper()).idle();
        // Item 0 of the font list must change the typeface.
        list.getChildAt(0).performClick();
        assertNotEquals(before, preview.getTypeface());

        dialog.findViewById(R.id.ivchangecolor).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same list, now holding colours; item 2 must set text colour #ffff5252.
        list.getChildAt(2).performClick();
        assertEquals(Color.parseColor("#ffff5252"), preview.getCurrentTextColor());
    }

    @Test
    public void alignCyclesLeftRightCentreAndCircleTogglesShadow() throws Exception {
        Dialog dialog = openTextDialog(Screens.editor(200, 120, Color.GRAY));
        TextView preview = dialog.findViewById(R.id.afltext);
        // Three taps must give left, then right, then centre. The mask drops the vertical gravity
        // bits before comparing.
        int[] expected = {Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL};
        for (int gravity : expected) {
            dialog.findViewById(R.id.ivalign).performClick();
            assertEquals(gravity, preview.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }
        // The first tap turns a shadow on, and the second must set its radius back to exactly 0.
        dialog.findViewById(R.id.ivcircle).performClick();
        assertTrue(preview.getShadowRadius() > 0);
        dialog.findViewById(R.id.ivcircle).performClick();
        assertEquals(0f, preview.getShadowRadius(), 0f);
    }

    private static Dialog openTextDialog(ImageEditActivity editor) {
        editor.findViewById(R.id.iv_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }
}
