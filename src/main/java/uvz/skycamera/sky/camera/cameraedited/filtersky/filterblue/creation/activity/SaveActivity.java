/*
 * Shows the bitmap held in ImageEditActivity.savedBitmap and offers buttons that share it to three
 * named app packages or through the system chooser, while running two interstitial ads. onCreate
 * shows a progress dialog and starts loading a Facebook interstitial, which is displayed as soon
 * as it loads; a load, an error or a dismissal closes the dialog. An AdMob interstitial is
 * requested at the same time, is shown only from onBackPressed if it has loaded, and is requested
 * again each time it closes. Ad events are logged to Firebase Analytics with the ad unit id under
 * "adid".
 */
package uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.creation.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.R;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.activity.ImageEditActivity;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.adClass.LauncherActivity;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.adClass.SplashActivity;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.views.ScreenUtils;

public class SaveActivity extends AppCompatActivity implements View.OnClickListener {

    private int primaryColor;
    private ProgressDialog progressDialog;
    private InterstitialAd fbInterstitial;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private FrameLayout adContainer;
    private FirebaseAnalytics analytics;
    /**
     * Null until the first share click, after which every share reuses this single media-store
     * entry.
     */
    private Uri sharedUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_save);


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Ads Loading Please Wait....");
        analytics = FirebaseAnalytics.getInstance(this);
        // Shown before the ad requests so it covers the wait; only the Facebook callbacks and
        // onDestroy close it.
        progressDialog.show();
        initFacebookInterstitial();
        initAdMobInterstitial(this);
        loadAdMobInterstitial();


        adContainer = findViewById(R.id.adMobView);
        SplashActivity.showNativeBanner(this, adContainer);

        // Fills primaryColor, whiteColor and title from resources.
        applyColors(getIntent());
        ScreenUtils.setup(this);
        ScreenUtils.setup(this, 10f);

        ImageView photoView = findViewById(R.id.ivsharephoto);

        // Reads a static field on ImageEditActivity, which must be set before this screen opens;
        // uriFromBitmap reads the same field when a share is made.
        photoView.setImageBitmap(ImageEditActivity.savedBitmap);

        ImageView homeButton = findViewById(R.id.ivHome);
        homeButton.setOnClickListener(this);

        ImageView facebookButton = findViewById(R.id.ivshare1);
        facebookButton.setOnClickListener(this);

        ImageView whatsappButton = findViewById(R.id.ivshare2);
        whatsappButton.setOnClickListener(this);

        ImageView instagramButton = findViewById(R.id.ivshare3);
        instagramButton.setOnClickListener(this);


        ImageView moreButton = findViewById(R.id.ivsharemore);
        moreButton.setOnClickListener(this);


    }

    /**
     * Inserts the bitmap into the shared media store and returns the URI it reports. Each
     * call adds another entry.
     */
    public Uri uriFromBitmap(Bitmap bitmap) {
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null);
        return Uri.parse(path);
    }



    @Override
    public void onClick(View view) {

        // The intent is built before the switch. The bitmap goes into the media store once, on
        // the first share click; the home button adds nothing.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");

        intent.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" +getPackageName());
        if (view.getId() != R.id.ivHome && sharedUri == null) sharedUri = uriFromBitmap(ImageEditActivity.savedBitmap);
        intent.putExtra(Intent.EXTRA_STREAM,sharedUri);
        switch (view.getId()) {
            case R.id.ivHome:
                onBackPressed();
                break;
            case R.id.ivshare1:



                // setPackage limits the intent to one app. If that app is missing, startActivity
                // throws ActivityNotFoundException, which is caught here and shown as a toast. The
                // next two buttons follow the same pattern.
                try {
                    intent.setPackage("com.facebook.katana");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.ivshare2:


                try {
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.ivshare3:


                try {
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivsharemore:

                    startActivity(Intent.createChooser(intent, "Share Image using"));

                break;
        }




    }



    private String title;
    private int whiteColor;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home item goes through the same path as the back button before the
        // superclass handles it.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @SuppressLint("PrivateResource")
    private void applyColors(Intent intent) {
        primaryColor = ContextCompat.getColor(this, R.color.colorPrimary);
        whiteColor = ContextCompat.getColor(this, R.color.white);

        // title starts as null, so the first call picks R.string.savephoto; a title that is
        // already set is kept.
        title = (!TextUtils.isEmpty(title)) ?
                title : getResources().getString(R.string.savephoto);

    }



    @Override
    public void onBackPressed() {
        // Reached from the home button, the toolbar home item and the back key, so every route
        // sets RESULT_OK and shows the AdMob interstitial only if one has loaded.
        setResult(RESULT_OK);
        finish();
        showAdMobInterstitial();
    }


    @Override
    protected void onDestroy() {
        // Closes the dialog in case no Facebook callback has done so, and releases the Facebook
        // ad.
        progressDialog.dismiss();
        fbInterstitial.destroy();
        super.onDestroy();
    }

    private void initAdMobInterstitial(Context context) {
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        // LauncherActivity.adSettings must be non-null when this runs; the same holds in
        // initFacebookInterstitial.
        adMobInterstitial.setAdUnitId(LauncherActivity.adSettings.getAdMobInter());
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloading when the ad closes keeps an ad ready for the next
                // showAdMobInterstitial call.
                loadAdMobInterstitial();
            }


            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {
                Bundle params = new Bundle();
                params.putString("adid", "" + LauncherActivity.adSettings.getAdMobInter());
                analytics.logEvent("AdMobInterLoaded", params);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // There is no retry here; the only other load requests come from onCreate and
                // onAdClosed.
                super.onAdFailedToLoad(i);
            }
        });
    }

    private void loadAdMobInterstitial() {
        // Loads only while isLoaded() returns false. showAdMobInterstitial shows only when it
        // returns true.
        if (adMobInterstitial != null && !adMobInterstitial.isLoaded()) {
            Bundle params = new Bundle();
            params.putString("adid", "" + LauncherActivity.adSettings.getAdMobInter());
            analytics.logEvent("AdMobInterLoading", params);
            adMobInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    private void showAdMobInterstitial() {
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            Bundle params = new Bundle();
            params.putString("adid", "" + LauncherActivity.adSettings.getAdMobInter());
            analytics.logEvent("AdMobInterShow", params);
            adMobInterstitial.show();
        }
    }

    private void initFacebookInterstitial() {
        fbInterstitial = new InterstitialAd(this, LauncherActivity.adSettings.getFbInter());
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Bundle params = new Bundle();
                params.putString("adid", "" + LauncherActivity.adSettings.getFbInter());
                analytics.logEvent("FbInterError", params);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The ad is shown as soon as it loads, over this screen, after the progress dialog
                // has been closed.
                fbInterstitial.show();
                Bundle params = new Bundle();
                params.putString("adid", "" + LauncherActivity.adSettings.getFbInter());
                analytics.logEvent("FbInterLoaded", params);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("hello", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("hello", "Interstitial ad impression logged!");
            }
        });
        // The request is sent only after the listener is attached, so every callback above is
        // delivered.
        fbInterstitial.loadAd();
        Bundle params = new Bundle();
        params.putString("adid", "" + LauncherActivity.adSettings.getFbInter());
        analytics.logEvent("FbInterLoading", params);
    }
}
