/*
 * An immutable value object holding the ad unit ids and a banner switch. LauncherActivity builds
 * it once from app resources, and after that it is only read.
 */
package uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.adClass;

/**
 * The ad unit ids and the banner choice that every screen reads through
 * LauncherActivity.adSettings.
 */
public class AdSettings {
    private final String adMobInter;
    private final String adMobBanner;
    private final String fbInter;
    private final String fbNativeBanner;
    private final int isfbEnable;

    /**
     * Each argument is stored as given, with no null or empty checks, so a missing resource string
     * reaches the ad code unchanged.
     */
    public AdSettings(String adMobInter, String adMobBanner, String fbInter, String fbNativeBanner, int isfbEnable) {
        this.adMobInter = adMobInter;
        this.adMobBanner = adMobBanner;
        this.fbInter = fbInter;
        this.fbNativeBanner = fbNativeBanner;
        this.isfbEnable = isfbEnable;
    }

    public String getAdMobInter() {
        return adMobInter;
    }

    public String getAdMobBanner() {
        return adMobBanner;
    }

    public String getFbInter() {
        return fbInter;
    }

    public String getFbNativeBanner() {
        return fbNativeBanner;
    }

    /** 1 selects the Facebook native banner; any other value the AdMob banner. */
    public int getIsfbEnable() {
        return isfbEnable;
    }
}
