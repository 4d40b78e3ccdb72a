// Stand-in for the Google Mobile Ads SDK, which is not served here: loading never fills.
package com.google.android.gms.ads;

/** The size of a banner ad. */
public class AdSize {

    /** Banner, 320x50. */
    public static final AdSize BANNER = new AdSize(320, 50);
    /** Large banner, 320x100. */
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    /** Full banner, 468x60. */
    public static final AdSize FULL_BANNER = new AdSize(468, 60);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
