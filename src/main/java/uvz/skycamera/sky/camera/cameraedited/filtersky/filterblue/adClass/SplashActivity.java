/*
 * Acts as the app's home screen, where five icons lead to image picking, the saved-creations
 * screen, a store rating page, sharing the app icon with a store link, and a policy screen. On API
 * 23 and later, picking and creations first go through a Dexter storage-permission request, and
 * pendingAction tells that request's callback which action to resume. A picked image goes to
 * UCrop; a successful crop stores cropResultUri, shows a progress dialog and loads a Facebook
 * interstitial, and that ad's dismissal or error callback opens ImageEditActivity with the cropped
 * image. An AdMob interstitial is loaded at start, shown after opening creations or pressing back,
 * and reloaded whenever it closes. Static helpers fill a FrameLayout with a Facebook native banner
 * or an AdMob banner, chosen by LauncherActivity's ad settings.
 */
package uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.adClass;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.R;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.activity.ImageEditActivity;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.creation.activity.MyCreationActivity;

public class SplashActivity extends Activity implements View.OnClickListener {
    /**
     * The five home-screen icons; bindViews routes all their taps to onClick.
     */
    private ImageView rateIcon;
    private ImageView startIcon;
    private ImageView creationIcon;
    private ImageView shareIcon;
    private ImageView policyIcon;
    /**
     * Shown while the post-crop Facebook interstitial loads, and dismissed by that ad's loaded,
     * dismissed and error callbacks.
     */
    private ProgressDialog progressDialog;
    // pendingAction: 1 = pick an image, 2 = open creations, otherwise share
    private int pickLimit, pendingAction;
    /**
     * URI of the last picked image before cropping; being static and public, it outlives this
     * activity instance and other classes can read it.
     */
    public static Uri selectedImageUri;
    /**
     * Points at the PNG written for sharing: a FileProvider content URI on API 23 and later, a
     * plain file URI below.
     */
    private Uri shareUri;
    private FirebaseAnalytics analytics;
    /**
     * Output of the last successful crop, read when the Facebook interstitial's dismissal or error
     * callback launches the editor, so it must be set before loadFacebookInterstitial runs.
     */
    private Uri cropResultUri;
    /**
     * Recreated for every crop result; the previous ad is destroyed first, and onDestroy destroys
     * the last one.
     */
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Created once in onCreate and reused; its listener reloads it after each close, so a loaded
     * ad can be ready for the next show call.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Shared by the static banner helpers; each loadFacebookNativeBanner call replaces it, and the
     * listener ignores load events from any ad that is no longer this one.
     */
    private static NativeBannerAd nativeBannerAd;
    /**
     * Not initialised here, so it starts at Java's default of 0.
     */
    int pickRequestCode;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both window calls must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        //Init Variables
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Ads Loading Please Wait....");
        analytics = FirebaseAnalytics.getInstance(this);

        //Initialize And Load AdMob Interstitial Ad
        initAdMobInterstitial(this);
        // Must follow initAdMobInterstitial, because loading does nothing while the field is null;
        // starting at launch gives the ad time to load before the user opens creations or presses
        // back.
        loadAdMobInterstitial();

        bindViews();
        // The findViewById result is passed where a FrameLayout is expected, so the
        // fb_native_banner view in the layout must be a FrameLayout or the call fails with a
        // ClassCastException.
        showNativeBanner(SplashActivity.this, findViewById(R.id.fb_native_banner));
    }

    //Bind All Views
    private void bindViews() {
        rateIcon = findViewById(R.id.iv_rate);
        startIcon = findViewById(R.id.iv_start);
        creationIcon = findViewById(R.id.iv_creation);
        shareIcon = findViewById(R.id.iv_share);
        policyIcon = findViewById(R.id.iv_policy);
        rateIcon.setOnClickListener(this);
        startIcon.setOnClickListener(this);
        creationIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        policyIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the five ids bound in bindViews reach here; any other id falls out of the switch
        // and nothing happens.
        switch (view.getId()) {
            case R.id.iv_creation:
                // Recorded before the permission request because the Dexter callback runs later
                // and reads this field to know which action to resume.
                pendingAction = 2;
                // Runtime permissions exist only from API 23; below that, storage access is
                // granted at install, so the action runs at once.
                if (Build.VERSION.SDK_INT >= 23) {
                    requestStoragePermissions();
                } else {
                    startActivity(new Intent(SplashActivity.this, MyCreationActivity.class));
                    // The show is attempted only if an ad has already loaded; otherwise the user
                    // reaches creations with no ad.
                    showAdMobInterstitial();
                }
                return;

            case R.id.iv_policy:
                startActivity(new Intent(this, PolicyActivity.class));
                break;

            case R.id.iv_rate:
                // The store URL is built from this app's own package name, so it always points at
                // the installed package's listing.
                Uri storeLink = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, storeLink);
                try {
                    startActivity(intent);
                    return;
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(SplashActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    return;
                }

            case R.id.iv_share:
                // The launcher icon is decoded and written as PNG to image.png in the external
                // cache dir, overwriting any earlier copy, because the share intent needs a
                // file-backed URI.
                Bitmap appIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_foreground);
                File file = new File(getExternalCacheDir() + "/image.png");
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    appIcon.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception e) {
                    // A write failure is rethrown unchecked, so the share intent is never built
                    // after a failed write.
                    throw new RuntimeException(e);
                }

                Intent intent2 = new Intent(Intent.ACTION_SEND);
                intent2.setType("image/*");
                intent2.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                // FileProvider gives the receiving app a content URI; getUriForFile throws if the
                // authority does not match a provider declared for this app.
                if (Build.VERSION.SDK_INT >= 23) {
                    shareUri = FileProvider.getUriForFile(this, "uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.provider", file);
                } else {
                    shareUri = Uri.fromFile(file);
                }
                intent2.putExtra(Intent.EXTRA_STREAM, shareUri);
                startActivity(Intent.createChooser(intent2, "Share Image using"));
                return;

            case R.id.iv_start:
                pendingAction = 1;
                if (Build.VERSION.SDK_INT >= 23) {
                    requestStoragePermissions();
                } else {
                    pickLimit = 15;
                    Intent intent3 = new Intent();
                    intent3.setType("image/*");
                    intent3.setAction(Intent.ACTION_PICK);
                    // The result returns to onActivityResult under the same pickRequestCode.
                    startActivityForResult(intent3, pickRequestCode);
                }
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close this screen directly; it opens FinishActivity and then tries to show
        // the AdMob interstitial.
        startActivity(new Intent(this, FinishActivity.class));
        showAdMobInterstitial();
    }

    @Override
    protected void onDestroy() {
        // Null when no crop finished in this instance, since the Facebook interstitial is created
        // only after a crop.
        if (this.facebookInterstitial != null) {
            this.facebookInterstitial.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The picked image is matched by pickRequestCode, the same value used to start the
        // picker.
        if (requestCode == pickRequestCode && resultCode == RESULT_OK) {
            if (intent != null) {
                // Kept in the static field so other screens can reach the original, uncropped
                // image.
                selectedImageUri = intent.getData();
                startCrop(intent.getData());
            } else {
                // A successful result without a data intent leaves nothing to crop, so the screen
                // is closed.
                Toast.makeText(this, "error", Toast.LENGTH_LONG).show();
                finish();
            }
        } else if (UCrop.REQUEST_CROP == requestCode && resultCode != UCrop.RESULT_ERROR) {
            if (resultCode == RESULT_OK) {
                handleCropResult(intent);
            } else {
                startActivity(new Intent(this, SplashActivity.class));
            }
        } else if (UCrop.RESULT_ERROR == resultCode) {
            handleCropError(intent);
        }

        // Checked apart from the chain above: an OK result for request code 1010 closes this
        // screen.
        if (resultCode == RESULT_OK && requestCode == 1010) {
            finish();
        }
    }

    private void startCrop(Uri uri) {
        // The output always goes to crop.jpg in the internal cache dir, so each crop overwrites
        // the previous output.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "crop.jpg")));
        UCrop.Options options = new UCrop.Options();
        options.setToolbarTitle("Crop");
        uCrop.withOptions(options);
        // UCrop launches its own activity for result with UCrop.REQUEST_CROP, which
        // onActivityResult matches.
        uCrop.start(SplashActivity.this);
    }

    private void handleCropResult(Intent intent) {
        cropResultUri = UCrop.getOutput(intent);
        if (cropResultUri != null) {
            // The dialog stays up until a Facebook interstitial callback dismisses it; the editor
            // opens only from those callbacks, so this is the step that leads into editing.
            progressDialog.show();
            loadFacebookInterstitial();
        } else {
            Toast.makeText(SplashActivity.this, "Failed To Crop", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleCropError(Intent intent) {
        Throwable error = UCrop.getError(intent);
        if (error != null) {
            Toast.makeText(SplashActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "unexpected_error", Toast.LENGTH_SHORT).show();
        }
    }

    public void requestStoragePermissions() {
        // Dexter asks for both storage permissions together and reports once with the combined
        // result.
        Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                // If either permission is denied nothing happens and the tapped action is dropped,
                // so the user must tap again.
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    if (pendingAction == 1) {
                        pickLimit = 15;
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_PICK);
                        startActivityForResult(intent, pickRequestCode);
                    } else if (pendingAction == 2) {
                        Intent intent2 = new Intent(SplashActivity.this, MyCreationActivity.class);
                        startActivity(intent2);
                        showAdMobInterstitial();
                    } else {
                        Bitmap appIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_foreground);
                        File file = new File(getExternalCacheDir() + "/image.png");
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            appIcon.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                        Intent intent3 = new Intent(Intent.ACTION_SEND);
                        intent3.setType("image/*");
                        intent3.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                        if (Build.VERSION.SDK_INT >= 23) {
                            shareUri = FileProvider.getUriForFile(SplashActivity.this, "uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.provider", file);
                        } else {
                            shareUri = Uri.fromFile(file);
                        }
                        intent3.putExtra(Intent.EXTRA_STREAM, shareUri);
                        startActivity(Intent.createChooser(intent3, "Share Image using"));
                    }
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // Continuing without a custom rationale lets the system permission dialog appear
                // straight away.
                permissionToken.continuePermissionRequest();
            }
        }).check();
    }

    private void initAdMobInterstitial(Context context) {
        this.adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        // The ad unit id comes from LauncherActivity's static settings, which must already be
        // filled when this screen is created.
        this.adMobInterstitial.setAdUnitId(LauncherActivity.adSettings.getAdMobInter());
        this.adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloading on close keeps one ad queued for the next show call.
                loadAdMobInterstitial();
            }

            @Override
            public void onAdLoaded() {
                Bundle bundle = new Bundle();
                bundle.putString("adid", "" + LauncherActivity.adSettings.getAdMobInter());
                analytics.logEvent("AdMobInterLoaded", bundle);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Only passes the error to the base listener; no retry is made, so the next load
                // happens only through loadAdMobInterstitial.
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    private void loadAdMobInterstitial() {
        // Skips the request when an ad is already loaded, so repeated calls do not replace a ready
        // ad.
        if (this.adMobInterstitial != null && !this.adMobInterstitial.isLoaded()) {
            Bundle bundle = new Bundle();
            bundle.putString("adid", "" + LauncherActivity.adSettings.getAdMobInter());
            this.analytics.logEvent("AdMobInterLoading", bundle);
            this.adMobInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    private void showAdMobInterstitial() {
        // When no ad has loaded, nothing is shown and no event is logged.
        if (this.adMobInterstitial != null && this.adMobInterstitial.isLoaded()) {
            Bundle bundle = new Bundle();
            bundle.putString("adid", "" + LauncherActivity.adSettings.getAdMobInter());
            this.analytics.logEvent("AdMobInterShow", bundle);
            this.adMobInterstitial.show();
        }
    }

    private void loadFacebookInterstitial() {
        // Destroying the previous ad before creating a new one keeps only one alive when the user
        // crops again.
        if (this.facebookInterstitial != null) {
            this.facebookInterstitial.destroy();
        }
        this.facebookInterstitial = new InterstitialAd(SplashActivity.this, LauncherActivity.adSettings.getFbInter());
        this.facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The crop URI is passed as a string; concatenating with an empty string turns a
                // null URI into the text null instead of throwing.
                Intent intent = new Intent(SplashActivity.this, ImageEditActivity.class);
                intent.putExtra("image", "" + cropResultUri);
                startActivityForResult(intent, 1023);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                Intent intent = new Intent(SplashActivity.this, ImageEditActivity.class);
                intent.putExtra("image", "" + cropResultUri);
                startActivityForResult(intent, 1023);
                Bundle bundle = new Bundle();
                bundle.putString("adid", "" + LauncherActivity.adSettings.getFbInter());
                analytics.logEvent("FbInterError", bundle);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The ad is shown as soon as it loads; the editor then opens from
                // onInterstitialDismissed when the user closes it.
                facebookInterstitial.show();
                Bundle bundle = new Bundle();
                bundle.putString("adid", "" + LauncherActivity.adSettings.getFbInter());
                analytics.logEvent("FbInterLoaded", bundle);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("hello", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("hello", "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }
        });
        // Loading is asynchronous; the dialog shown in handleCropResult covers the wait until one
        // of the callbacks above fires.
        this.facebookInterstitial.loadAd();
        Bundle bundle = new Bundle();
        bundle.putString("adid", "" + LauncherActivity.adSettings.getFbInter());
        this.analytics.logEvent("FbInterLoading", bundle);
    }

    public static void showNativeBanner(Context context, FrameLayout nativeBannerFb) {
        // A value of 1 selects Facebook; any other value falls back to an AdMob banner of type 2,
        // which loadAdMobBanner maps to BANNER.
        if (LauncherActivity.adSettings.getIsfbEnable() == 1) {
            SplashActivity.loadFacebookNativeBanner(context, nativeBannerFb);
        } else {
            SplashActivity.loadAdMobBanner(context, nativeBannerFb, 2);
        }
    }

    public static void loadFacebookNativeBanner(Context context, FrameLayout layout) {
        // Each call replaces the static ad, so only the most recent request's load event fills a
        // layout.
        nativeBannerAd = new NativeBannerAd(context, LauncherActivity.adSettings.getFbNativeBanner());
        nativeBannerAd.setAdListener(new NativeAdListener() {
            // Placeholder view, replaced by the inflated layout once an ad loads.
            public LinearLayout adView = new LinearLayout(context);

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks from an ad that is no longer the current static one, for
                // example after a newer call replaced it.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Clears any earlier view registration on this ad before a new view is registered
                // below.
                nativeBannerAd.unregisterView();
                // Inflated with attachToRoot false so the parent supplies layout params, and the
                // view is added explicitly on the next line.
                adView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.splash_fb_native_banner, layout, false);
                layout.addView(adView);
                ((RelativeLayout) adView.findViewById(R.id.ad_choices_container)).addView(new AdChoicesView(context, nativeBannerAd, true), 0);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdSponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                nativeAdSponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action button are made clickable; the icon view
                // receives the ad's icon.
                nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeBannerAd.loadAd();
    }

    public static void loadAdMobBanner(Context context, FrameLayout layout, int type) {
        AdView adView = new AdView(context);
        // Type 2 gives BANNER, type 3 gives LARGE_BANNER and any other value FULL_BANNER; for
        // example showNativeBanner passes 2 and gets the standard banner.
        if (type != 2) {
            if (type == 3) {
                adView.setAdSize(AdSize.LARGE_BANNER);
            } else {
                adView.setAdSize(AdSize.FULL_BANNER);
            }
        } else {
            adView.setAdSize(AdSize.BANNER);
        }

        adView.setAdUnitId(LauncherActivity.adSettings.getAdMobBanner());
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (layout != null) {
                    // Clears the container before adding the loaded banner so it holds a single ad
                    // view.
                    layout.removeAllViews();
                }
                layout.addView(adView);
            }
        });
        // Loading is asynchronous, so the clearing below runs first; the container stays empty
        // until onAdLoaded adds the banner.
        adView.loadAd(new AdRequest.Builder().build());
        if (layout != null) {
            layout.removeAllViews();
        }
    }
}
