/*
 * Only sets the activity_policy layout; there are no listeners, so the layout's contents alone
 * make up the screen.
 */
package uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.adClass;

import android.app.Activity;
import android.os.Bundle;

import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.R;

/**
 * Shows the privacy policy. Back leaves it.
 */
public class PolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
    }
}
