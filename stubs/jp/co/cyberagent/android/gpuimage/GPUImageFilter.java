// Stand-in for GPUImage: the real library renders through OpenGL ES, which Robolectric lacks;
// this one keeps the library's names and does the filtering on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/** The base filter: leaves pixels as they are. */
public class GPUImageFilter {

    public GPUImageFilter() {
    }

    /** Returns a new ARGB_8888 bitmap holding the filtered pixels of {@code source}. */
    Bitmap apply(Bitmap source) {
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }
}
