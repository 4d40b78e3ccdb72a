/*
 * Runs first: fills the static adSettings from resources, hands off to SplashActivity and closes
 * itself.
 */
package uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.adClass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.R;

/**
 * The app's entry point: fills the ad settings every screen reads, then opens the home screen.
 */
public class LauncherActivity extends Activity {
    public static AdSettings adSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // adSettings is static and stays null until this runs, so any screen reading it must come
        // after the launcher; CreationsTest starts the launcher first for that reason.
        adSettings = new AdSettings(getString(R.string.admob_inter), getString(R.string.admob_banner),
                getString(R.string.fb_inter), getString(R.string.fb_native_banner),
                getResources().getInteger(R.integer.is_fb_enable));
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }
}
