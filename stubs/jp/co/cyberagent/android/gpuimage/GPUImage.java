// Stand-in for GPUImage: the real library renders through OpenGL ES, which Robolectric lacks;
// this one keeps the library's names and does the filtering on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/** Holds the current filter and applies it to bitmaps. */
public class GPUImage {

    private GPUImageFilter filter = new GPUImageFilter();

    /**
     * Takes no context and is package-private, unlike the library's public GPUImage(Context).
     */
    GPUImage() {
    }

    void setFilter(GPUImageFilter filter) {
        this.filter = filter != null ? filter : new GPUImageFilter();
    }

    /** Returns a new bitmap with the current filter applied to {@code bitmap}. */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return filter.apply(bitmap);
    }
}
