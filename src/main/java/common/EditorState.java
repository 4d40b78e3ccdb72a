/*
 * Static fields hold the editor's shared state, so the values last as long as the process and
 * every screen sees the same ones.
 */
package common;

import android.graphics.Bitmap;

/**
 * State shared between the screens of the editor: the picture being edited and the font the text
 * dialog starts with.
 */
public class EditorState {
    public static Bitmap sourceBitmap;
    /** An asset path, as Typeface.createFromAsset takes it. */
    public static String defaultFont = "fonts/Roboto-Light.ttf";
}
