/*
 * Holds the group names as one static array readable from anywhere.
 */
package sticker;

/**
 * The built-in sticker groups, in page order.
 */
public class StickerCategories {
    public static final String[] names = {"Love", "Snap", "Emoji", "Text"};
}
