// Stand-in for GPUImage: the real library renders through OpenGL ES, which Robolectric lacks;
// this one keeps the library's names and does the filtering on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** Shows an image with the current filter applied, in an ImageView child. */
public class GPUImageView extends FrameLayout {

    private final GPUImage gpuImage = new GPUImage();
    private ImageView imageView;
    private Bitmap image;

    public GPUImageView(Context context) {
        super(context);
        init(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    /** Keeps {@code bitmap} and shows it filtered; null clears the view. */
    public void setImage(Bitmap bitmap) {
        image = bitmap;
        requestRender();
    }

    public void setFilter(GPUImageFilter filter) {
        gpuImage.setFilter(filter);
        requestRender();
    }

    /** Re-applies the current filter to the image and shows the result. */
    public void requestRender() {
        // Filters synchronously on each call, where the library only asks its GL surface to
        // redraw.
        imageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied(image));
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }
}
