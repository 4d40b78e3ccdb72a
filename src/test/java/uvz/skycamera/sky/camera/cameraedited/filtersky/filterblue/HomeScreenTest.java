package uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.adClass.LauncherActivity;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.adClass.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void launcherFillsAdSettingsAndOpensHomeScreen() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(LauncherActivity.adSettings.getFbInter());
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        assertNotNull(home.findViewById(R.id.iv_start));
    }
}
