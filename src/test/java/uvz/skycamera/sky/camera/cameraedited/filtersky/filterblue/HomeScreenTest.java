/*
 * Covers the launcher and the home screen it opens: share, rate, policy, the exit confirmation and
 * the native banner slot. Every test reaches the home screen through Screens.home, so the static
 * LauncherActivity.adSettings is filled before SplashActivity runs. click taps a view and returns
 * the next started activity, and open builds the target screen from that intent. The nested Exit
 * subclass tells the confirmation screen's two buttons apart by whether finishAffinity was called.
 */
package uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.adClass.AdSettings;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.adClass.FinishActivity;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.adClass.LauncherActivity;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.adClass.PolicyActivity;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.adClass.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The store page prefix; the app's package name is appended to it in both the share text and
     * the rate link.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Test
    public void launcherFillsAdSettingsAndOpensHomeScreen() {
        // setup runs create, start and resume. The launcher must fill adSettings and start
        // SplashActivity with no user input.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(LauncherActivity.adSettings.getFbInter());
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        assertNotNull(home.findViewById(R.id.iv_start));
    }

    @Test
    public void shareStartsChooserWithProviderUri() {
        SplashActivity home = Screens.home();
        Intent chooser = click(home, R.id.iv_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(home.getPackageName() + ".provider", stream.getAuthority());
        assertEquals(STORE + home.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        // Share writes image.png into the external cache directory before sending it, and the file
        // must not be empty.
        assertTrue(new File(home.getExternalCacheDir(), "image.png").length() > 0);
    }

    @Test
    public void rateOpensStoreLinkOrToastsWhenNoAppCanOpenIt() {
        SplashActivity home = Screens.home();
        Intent view = click(home, R.id.iv_rate);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(STORE + home.getPackageName(), view.getDataString());
        // With checkActivities on, startActivity throws ActivityNotFoundException when nothing
        // resolves the intent, so the second click takes the toast path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.iv_rate).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void policyShowsTextAndBackLeavesIt() {
        PolicyActivity policy = open(PolicyActivity.class, click(Screens.home(), R.id.iv_policy));
        TextView text = policy.findViewById(R.id.tv_policy);
        assertEquals(policy.getString(R.string.privacy_policy), text.getText().toString());
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void backAsksToLeaveAndYesLeavesNoReturns() {
        SplashActivity home = Screens.home();
        home.onBackPressed();
        Intent ask = shadowOf(home).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), ask.getComponent().getClassName());
        // Each button gets a fresh activity built from the same intent, so one click's outcome
        // cannot leak into the other.
        Exit yes = Robolectric.buildActivity(Exit.class, ask).setup().get();
        yes.findViewById(R.id.btn_yes).performClick();
        // leftApp is set only through finishAffinity, so yes must leave the whole task while no
        // merely finishes.
        assertTrue(yes.isFinishing() && yes.leftApp);
        Exit no = Robolectric.buildActivity(Exit.class, ask).setup().get();
        no.findViewById(R.id.btn_no).performClick();
        assertTrue(no.isFinishing() && !no.leftApp);
        assertFalse(home.isFinishing());
        // No must start nothing and must leave the home screen running.
        assertNull(shadowOf(no).getNextStartedActivity());
    }

    @Test
    public void bannerStaysEmptyForFacebookAndAdMob() {
        SplashActivity home = Screens.home();
        FrameLayout banner = home.findViewById(R.id.fb_native_banner);
        // The banner must stay empty for both values of isfbEnable, 1 and 0. adSettings is
        // replaced before each showNativeBanner call.
        for (int isfbEnable : new int[] {1, 0}) {
            LauncherActivity.adSettings = new AdSettings("inter", "banner", "fbInter", "fbBanner", isfbEnable);
            SplashActivity.showNativeBanner(home, banner);
            assertEquals(0, banner.getChildCount());
        }
    }

    /** Records whether yes left the whole app rather than only this screen. */
    public static class Exit extends FinishActivity {
        /**
         * Stays false unless finishAffinity ran on this instance.
         */
        boolean leftApp;

        @Override
        public void finishAffinity() {
            leftApp = true;
            super.finishAffinity();
        }
    }

    /**
     * Checks the target class first, so a wrong screen fails with its class name rather than a
     * cast or build error.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns null if the click started nothing. Each getNextStartedActivity call takes the intent
     * off the queue, so a second call will not see it again.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
