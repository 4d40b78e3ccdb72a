/*
 * Lists the saved images in the app's folder on external storage and lets the user zoom, share or
 * delete each one. onCreate fills the static imagePaths list and hands that same list to a
 * CreationAdapter in a one-column grid. The adapter calls back into showImage, shareImage and
 * deleteImage with an index into that list. Deletion removes both the file and the list entry,
 * then asks the adapter to refresh, so the list and the adapter stay aligned by index.
 */
package uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.creation.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import gallery.CreationAdapter;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.R;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.adClass.AppConfig;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.adClass.SplashActivity;

public class MyCreationActivity extends AppCompatActivity implements CreationAdapter.OnItemClickListener {

    private Context activityContext;
    CreationAdapter adapter;
    ImageView backButton;
    private Dialog deleteDialog;
    RecyclerView recyclerView;
    /**
     * Static, and shared by reference with the adapter; every position passed to the callbacks
     * indexes into this list.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    private FrameLayout adContainer;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The feature request must come before setContentView or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_creation);
        activityContext = this;


        adContainer = findViewById(R.id.adMobView);
        SplashActivity.showNativeBanner(this, adContainer);

        this.backButton = findViewById(R.id.iv_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCreationActivity.this.finish();
            }
        });
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Cleared first because the static list outlives the activity; without this, reopening the
        // screen would append every file a second time.
        imagePaths.clear();
        loadImages(new File(getStoragePath() + "/"));
        this.recyclerView = this.findViewById(R.id.rv_mycreation);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new GridLayoutManager(MyCreationActivity.this, 1));
        this.adapter = new CreationAdapter(this, this, imagePaths);
        this.recyclerView.setAdapter(this.adapter);
    }

    private String getStoragePath() {
        try {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConfig.folderName;
        } catch (Exception e) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConfig.folderName;
        }
    }

    /**
     * Scans only the folder's direct children, not subfolders. A file is kept when it is over 1024
     * bytes and its path contains ".jpg", ".png" or ".jpeg" anywhere, so a 500-byte "a.jpg" is
     * skipped. listFiles returns null for a missing folder, which leaves the list empty.
     */
    private void loadImages(File file) {
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (int i = listFiles.length - 1; i >= 0; i--) {
                String path = listFiles[i].toString();
                File imageFile = new File(path);
                if (imageFile.length() > 1024 && (imageFile.toString().contains(".jpg") || imageFile.toString().contains(".png") || imageFile.toString().contains(".jpeg"))) {
                    imagePaths.add(path);
                }
                System.out.println(path);
            }
            // Sorting ascending and then reversing gives descending order by string, so the loop's
            // backward walk does not affect the result. For example, img_2.jpg, img_10.jpg and
            // img_9.jpg end up as img_9, img_2, img_10, because the comparison is by character,
            // not by number.
            Collections.sort(imagePaths);
            Collections.reverse(imagePaths);
            return;
        }
        System.out.println("Empty Folder");
    }

    @Override
    public void showImage(int i) {
        // Builds a new dialog on each call, sized to the display's pixel width and height, and
        // shows the image at index i.
        Dialog dialog = new Dialog(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.cancel();
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.creationzoom);
        dialog.getWindow().setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels);
        ((ImageView) dialog.findViewById(R.id.iv_creationzoom)).setImageURI(Uri.parse(imagePaths.get(i)));
        dialog.show();
    }

    @Override
    public void shareImage(int i) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePaths.get(i))));
        startActivity(Intent.createChooser(intent, "Share Image using"));
    }

    @Override
    public void deleteImage(final int position) {
        // Kept in a field so the two button listeners, which run later, can dismiss it.
        this.deleteDialog = new Dialog(this.activityContext, R.style.customDialog);
        this.deleteDialog.setContentView(R.layout.delete_dialog);
        this.deleteDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.deleteDialog.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCreationActivity.this.deleteDialog.dismiss();
            }
        });
        this.deleteDialog.findViewById(R.id.txt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file is deleted before the list entry is removed, while the path at position
                // can still be read. Removing by index shifts the later paths down by one, and
                // refresh redraws them.
                File file = new File(MyCreationActivity.imagePaths.get(position));
                if (file.exists()) {
                    file.delete();
                }


                MyCreationActivity.imagePaths.remove(position);
                MyCreationActivity.this.adapter.refresh();
                if (MyCreationActivity.imagePaths.size() == 0) {
                    Toast.makeText(MyCreationActivity.this, "No Image Found..", Toast.LENGTH_SHORT).show();
                }
                MyCreationActivity.this.deleteDialog.dismiss();
            }
        });
        this.deleteDialog.show();
        // Applied after show(). Width MATCH_PARENT and height WRAP_CONTENT replace the layout set
        // above.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = this.deleteDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to any caller that started this screen for a result.
        setResult(RESULT_OK);
        finish();
    }
}
