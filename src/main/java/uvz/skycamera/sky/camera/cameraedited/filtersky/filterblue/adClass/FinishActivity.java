/*
 * A two-button exit screen built from the activity_finish layout.
 */
package uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.adClass;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.R;

/**
 * The exit screen: yes leaves the app, no goes back to the home screen.
 */
public class FinishActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this screen and every activity below it in the task, so
                // the whole app is left.
                finishAffinity();
            }
        });
        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes only this screen, revealing whatever activity started it.
                finish();
            }
        });
    }
}
