/*
 * An immutable holder of three drawable resource ids, each set once by the constructor; getters
 * expose the thumbnail and frame ids.
 */
package models;

/**
 * One entry of the frame list: the thumbnail shown in the list, the frame put over the picture and
 * its preview.
 */
public class FrameItem {
    private final int thumbResId;
    private final int frameResId;
    private final int previewResId;

    public FrameItem(int thumbResId, int frameResId, int previewResId) {
        this.thumbResId = thumbResId;
        this.frameResId = frameResId;
        this.previewResId = previewResId;
    }

    public int getThumbResId() {
        return thumbResId;
    }

    public int getFrameResId() {
        return frameResId;
    }
}
