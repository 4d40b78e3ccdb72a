package uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.views;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The "original" effect: a filter that leaves the picture as it is.
 */
public class OriginalFilter extends GPUImageFilter {
}
