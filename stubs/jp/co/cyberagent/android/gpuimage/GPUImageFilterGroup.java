// Stand-in for GPUImage: the real library renders through OpenGL ES, which Robolectric lacks;
// this one keeps the library's names and does the filtering on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/** Runs several filters one after another. */
public class GPUImageFilterGroup extends GPUImageFilter {

    private final List<GPUImageFilter> filters = new ArrayList<>();

    public GPUImageFilterGroup() {
    }

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    @Override
    Bitmap apply(Bitmap source) {
        if (filters.isEmpty()) {
            return super.apply(source);
        }
        Bitmap result = source;
        for (GPUImageFilter filter : filters) {
            Bitmap next = filter.apply(result);
            if (result != source && result != next) {
                result.recycle();
            }
            result = next;
        }
        return result;
    }
}
