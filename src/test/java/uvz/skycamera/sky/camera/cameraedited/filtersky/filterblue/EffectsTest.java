/*
 * Checks the editor's effect list against the thumbnails in the "effects" asset folder, and what
 * tapping an item does to the preview. openEffects clicks the effect icon and idles the main
 * looper, so the RecyclerView has laid out its children before the tests index them with
 * getChildAt. Item 0 puts the source back; the other items map the picture through a lookup image.
 */
package uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import common.EditorState;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.activity.ImageEditActivity;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    @Test
    public void effectListShowsOneItemPerThumbnail() throws Exception {
        RecyclerView effects = openEffects(Screens.editor(40, 30, Color.GRAY));
        // Only names starting with "thumb_" count. Adding a thumbnail asset therefore changes the
        // expected 3, the adapter count and the child count together.
        String[] assets = effects.getContext().getAssets().list("effects");
        int thumbs = 0;
        for (String asset : assets) {
            thumbs += asset.startsWith("thumb_") ? 1 : 0;
        }
        assertEquals(3, thumbs);
        assertEquals(thumbs, effects.getAdapter().getItemCount());
        assertEquals(thumbs, effects.getChildCount());
    }

    @Test
    public void lookupEffectMapsSourceAndOriginalPutsItBack() throws Exception {
        ImageEditActivity editor = Screens.editor(40, 30, Color.rgb(90, 160, 30));
        RecyclerView effects = openEffects(editor);
        ImageView preview = editor.findViewById(R.id.iv_img);

        // thumb_effect_00002 goes with effect_00002.png, a solid red lookup image.
        effects.getChildAt(1).performClick();
        Bitmap mapped = Screens.bitmapOf(preview);
        assertEquals(40, mapped.getWidth());
        // Both opposite corners must be red and the width must stay 40, so the whole 40x30 picture
        // is mapped, not only part of it.
        assertEquals(Color.RED, mapped.getPixel(0, 0));
        assertEquals(Color.RED, mapped.getPixel(39, 29));

        // sameAs compares pixels, so item 0 may hand back an equal copy rather than the source
        // object itself.
        effects.getChildAt(0).performClick();
        assertTrue(Screens.bitmapOf(preview).sameAs(EditorState.sourceBitmap));
    }

    private static RecyclerView openEffects(ImageEditActivity editor) {
        editor.findViewById(R.id.iv_effect).performClick();
        // Without idling, work posted when the panel opens has not run, and the list may have no
        // children yet.
        shadowOf(Looper.getMainLooper()).idle();
        return editor.findViewById(R.id.hlv_effect);
    }
}
