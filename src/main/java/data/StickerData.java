/*
 * A static field passes the chosen drawable id between screens.
 */
package data;

/**
 * Carries the sticker chosen in NewStickerActivity back to the editor.
 */
public class StickerData {
    public static int selectedResId;
}
