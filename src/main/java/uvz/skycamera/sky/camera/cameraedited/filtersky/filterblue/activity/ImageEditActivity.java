/*
 * Runs a photo editor screen for the picture whose content URI arrives in the "image" extra. The
 * picture is shown in a preview where the user can change brightness and contrast with
 * colour-matrix filters, pick a lookup-table effect rendered through GPUImage, stretch a frame
 * drawable over it, and add image or text stickers as StickerViews in a layer above it. Bottom-bar
 * taps go through one onClick switch that highlights one tab and opens its panel, after
 * showBottomBar has hidden the other panels. Text stickers are built in a dialog whose
 * AutofitTextView is rendered to a bitmap. Saving draws the main frame into a bitmap, trims
 * transparent margins and writes a JPEG on a background AsyncTask, then opens SaveActivity; the
 * result stays in the static savedBitmap and savedPath fields. Interstitial ads are loaded,
 * reloaded after each close and shown when the sticker picker opens, with Firebase Analytics
 * events logged along the way.
 */
package uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import adapters.ColorAdapter;
import adapters.EffectAdapter;
import adapters.FontAdapter;
import adapters.FrameAdapter;
import adapters.StickerAdapter;

import common.EditorState;

import data.StickerData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

import listeners.OnDeselectListener;

import me.grantland.widget.AutofitTextView;

import models.FrameItem;

import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.R;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.adClass.AppConfig;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.adClass.LauncherActivity;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.creation.activity.SaveActivity;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.views.AssetBitmapLoader;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.views.HorizontalListView;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.views.OriginalFilter;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.views.StickerView;

/**
 * Acts as the click listener for the bar tabs and panel buttons, so each such tap arrives in the
 * single onClick switch below, keyed on view id.
 */
public class ImageEditActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Base image for every edit: close_cont and close_bright put it back in the preview,
     * applyEffect filters it afresh on each effect tap so effects never stack, and the sticker
     * layer takes its width; onActivityResult request 2 replaces it.
     */
    Bitmap sourceBitmap;
    /**
     * Holds the capture taken in SaveTask.onPreExecute, then the cropped result from the
     * background step, which is null if the crop found no visible pixel.
     */
    public static Bitmap savedBitmap;
    /**
     * Absolute path of the last written JPEG, or null when the write failed; onSaveFinished checks
     * it to choose between the save screen and an error toast.
     */
    public static String savedPath;

    private InterstitialAd interstitialAd;
    private FirebaseAnalytics analytics;

    private RelativeLayout mainFrame;
    private LinearLayout bottomPanel, frameTab, brightnessTab, effectTab, textTab, stickerTab;
    private LinearLayout brightnessPanel, framePanel, contrastPanel, stickerPanel, effectPanel;
    private ImageView iconOne, iconTwo, iconThree, iconFour, iconFive;
    private TextView labelOne, labelTwo, labelThree, labelFour, labelFive;
    private SeekBar brightnessSeek, contrastSeek;
    private ImageView previewImage, frameImage, closeContButton, doneContButton, closeBrightButton, doneBrightButton;

    private FrameLayout stickerLayer;
    private HorizontalListView frameList, stickerList;
    private RecyclerView effectRecycler;

    private FrameAdapter frameAdapter;
    private StickerAdapter stickerAdapter;
    private EffectAdapter effectAdapter;

    private ArrayList<FrameItem> frameItems;
    private ArrayList<Integer> stickerResIds = new ArrayList<>();

    private GPUImageView gpuImageView;
    private String[] effectFiles;
    /**
     * Asset name of the chosen effect; this default is the value applyEffect answers with
     * OriginalFilter instead of a lookup table.
     */
    private String currentEffect = "thumb_effect_00001";


    private Dialog textDialog;
    private RecyclerView textRecycler;
    private RelativeLayout textLayout;
    private EditText textEdit;
    private AutofitTextView autofitText;
    private ImageView changeFontButton, changeTextButton, changeColorButton, alignButton, circleButton;
    /**
     * A 4 by 5 identity colour matrix in row order; applyBrightness overwrites entries 4, 9 and
     * 14, the red, green and blue translation terms, so the last brightness shift stays in it
     * between calls.
     */
    public float[] colorMatrix = {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0};

    /**
     * Colours offered in the text dialog's colour strip; each must parse with Color.parseColor,
     * which accepts both the six-digit and the alpha-first eight-digit forms used here.
     */
    private String[] colorPalette = {
            "#ffffff", "#ffff8a80", "#ffff5252", "#ffff1744", "#ffd50000", "#ffb388ff", "#ff7c4dff",
            "#ff651fff", "#ff6200ea", "#ff84ffff", "#ff18ffff", "#ff00e5ff", "#ff00b8d4", "#ffb9f6ca",
            "#ff69f0ae", "#ff00e676", "#ff00c853", "#ffffff8d", "#ffffff00", "#ffffea00", "#ffffd600",
            "#ffff9e80", "#ffff6e40", "#ffff3d00", "#ffdd2c00", "#ffff80ab", "#ffff4081", "#fff50057",
            "#ffc51162", "#ff84ffff", "#ff18ffff", "#ff00e5ff", "#ff00b8d4", "#fff4ff81", "#ffeeff41",
            "#ffc6ff00", "#ffaeea00", "#ffa7ffeb", "#ff64ffda", "#ff1de9b6", "#ff00bfa5", "#ff757575",
            "#ff616161", "#ff424242", "#ff212121"};

    private int lastTextAlign = -1;

    private String[] fontFiles;

    /**
     * Last values applied through updateText; textContent is also set by the dialog's done button
     * before the text becomes a sticker.
     */
    private String textContent, textColor, textFont;

    private Animation bottomAnimation;

    private int stickerResId;

    /**
     * Results of the done buttons: a drawing of mainFrame made while the preview's colour filter
     * was on, which then becomes the preview image.
     */
    private Bitmap brightnessBitmap, contrastBitmap;

    /**
     * Used by taps on the empty frame, by every tab and before new stickers; it only ends edit
     * mode on the current sticker and leaves selectedView pointing at it, and does nothing before
     * the first sticker exists.
     */
    OnDeselectListener deselectListener = new OnDeselectListener() {

        @Override
        public void onDeselect() {
            if (selectedView != null) {
                selectedView.setInEdit(false);
            }
        }
    };

    public ArrayList<View> overlayViews = new ArrayList<>();

    /**
     * Stickers in the order they were added; each delete callback removes its own view from here
     * and from stickerLayer.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();
    private ArrayList<View> unusedViews = new ArrayList<>();

    private ArrayList<Object> stickerObjects = new ArrayList<>();

    /**
     * Sticker currently in edit mode, or null until the first sticker is added; selectSticker and
     * the onEdit callbacks change it.
     */
    private StickerView selectedView;

    private ArrayList<Integer> pendingIds = new ArrayList<>();
    /**
     * Must run after effectAdapter exists, which is why loadEffects calls it from its layout
     * listener. Taps whose name lacks "thumb_effect_" are ignored; any other becomes currentEffect
     * and is applied at once.
     */
    private void setupEffectListener() {
        effectAdapter.setOnEffectClickListener(new EffectAdapter.OnEffectClickListener() {
            @Override
            public void onEffectClick(View view, String name) {
                if (name.contains("thumb_effect_")) {
                    currentEffect = name;
                    applyEffect();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The "image" extra must be a URI string the content resolver can open; an IOException
            // only prints its trace and leaves EditorState.sourceBitmap as it was, and the field
            // is read back into sourceBitmap below.
            EditorState.sourceBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("image"))));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Window features must be requested before setContentView, so the no-title and fullscreen
        // setup sits ahead of inflating the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_edit);

        // Must be set before initBottomBar, whose initMainViews puts this bitmap into the preview.
        sourceBitmap = EditorState.sourceBitmap;

        analytics = FirebaseAnalytics.getInstance(this);

        // analytics is assigned just above because the ad listener logs through it; loading starts
        // at once so an ad may be ready by the time the sticker tab is tapped.
        initAds(this);
        loadInterstitialAd();

        initBottomBar();
        gpuImageView = findViewById(R.id.gpuview);
        // The GPUImage view gets the same source so applyEffect can render filtered versions of
        // it.
        gpuImageView.setImage(sourceBitmap);

        // Built once here and reused; the iv_text case resets its contents and its window size
        // each time it is shown.
        textDialog = new Dialog(this, R.style.customDialog);
        textDialog.setContentView(R.layout.activity_text);
        // Full screen at creation; the iv_text case changes the height to wrap content after each
        // show().
        textDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        textDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing throws away the typed text without making a sticker.
                textDialog.dismiss();
            }
        });

        textDialog.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {

            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Empty text makes no sticker, but the dialog still closes.
                textContent = autofitText.getText().toString();
                if (!textContent.equals("")) {
                    // The drawing cache renders the AutofitTextView as it looks now, with its
                    // colour, font, alignment and shadow, and that rendering becomes the sticker's
                    // bitmap.
                    autofitText.setDrawingCacheEnabled(true);
                    autofitText.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                    Bitmap textBitmap = Bitmap.createBitmap(autofitText.getDrawingCache());
                    addBitmapSticker(textBitmap);
                }
                textDialog.dismiss();
            }
        });

        // These views come from the dialog, not the activity, because they live in the
        // activity_text layout set on the dialog.
        textLayout = textDialog.findViewById(R.id.rltext);
        textRecycler = textDialog.findViewById(R.id.rvtext);
        autofitText = textDialog.findViewById(R.id.afltext);
        textEdit = textDialog.findViewById(R.id.edtext);
        changeFontButton = textDialog.findViewById(R.id.ivchangefont);
        changeTextButton = textDialog.findViewById(R.id.ivchangetext);
        changeColorButton = textDialog.findViewById(R.id.ivchangecolor);

        // Swaps the font or colour strip back out for the text field and asks for the soft
        // keyboard.
        changeTextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                textRecycler.setVisibility(View.GONE);
                textEdit.setVisibility(View.VISIBLE);

                textEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(textEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // Only the editing field gets this fixed font; the rendered text takes its font from
        // updateText.
        textEdit.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
        textEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors each edit into the AutofitTextView, which is what gets rendered when
                // done is tapped.
                autofitText.setText(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Replaces the text field with the strip and fills it with fonts; the layout manager is
        // set again on each tap because the same RecyclerView also serves the colour strip.
        changeFontButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                textRecycler.setVisibility(View.VISIBLE);
                textEdit.setVisibility(View.GONE);

                hideKeyboard();
                textRecycler.setLayoutManager(new LinearLayoutManager(ImageEditActivity.this, LinearLayoutManager.HORIZONTAL, false));
                loadFonts();
            }
        });

        changeColorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                textRecycler.setVisibility(View.VISIBLE);
                textEdit.setVisibility(View.GONE);

                hideKeyboard();
                textRecycler.setLayoutManager(new LinearLayoutManager(ImageEditActivity.this, LinearLayoutManager.HORIZONTAL, false));
                // A new adapter is built on every tap; a colour tap changes only the colour, since
                // empty strings tell updateText to leave font and text alone.
                final ColorAdapter colorAdapter = new ColorAdapter(colorPalette, ImageEditActivity.this);

                textRecycler.setAdapter(colorAdapter);
                colorAdapter.setOnColorClickListener(new ColorAdapter.OnColorClickListener() {
                    @Override
                    public void onColorClick(View v, String colorCode) {
                        updateText(colorCode, "", "");
                    }
                });
            }
        });

        alignButton = (ImageView) textDialog.findViewById(R.id.ivalign);
        // The tag holds the alignment as an Integer, 1 centre, 2 left, 3 right; the iv_text case
        // sets it to 1 on each opening, and any other tag value changes nothing.
        alignButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cycles center -> left -> right -> center
                if (alignButton.getTag().equals(1)) {
                    autofitText.setGravity(Gravity.LEFT);
                    alignButton.setImageResource(R.drawable.icalignleft);
                    alignButton.setTag(2);

                } else if (alignButton.getTag().equals(2)) {
                    autofitText.setGravity(Gravity.RIGHT);
                    alignButton.setImageResource(R.drawable.icalignright);
                    alignButton.setTag(3);

                } else if (alignButton.getTag().equals(3)) {
                    autofitText.setGravity(Gravity.CENTER);
                    alignButton.setImageResource(R.drawable.iccentertextalignment);
                    alignButton.setTag(1);
                }
            }
        });

        circleButton = textDialog.findViewById(R.id.ivcircle);
        // Tag 0 means no shadow and 1 means shadow; the shadow is black with radius 1.6, offset 4
        // pixels right and down, and turning it off sets radius and offsets to zero.
        circleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Toggles the text shadow
                if (circleButton.getTag().equals(0)) {

                    circleButton.setImageResource(R.drawable.iccirclepressed);
                    circleButton.setTag(1);
                    autofitText.setShadowLayer(1.6f, 4.0f, 4.0f, 0xff000000);
                } else if (circleButton.getTag().equals(1)) {
                    circleButton.setTag(0);
                    circleButton.setImageResource(R.drawable.iccircle);
                    autofitText.setShadowLayer(0.0f, 0.0f, 0.0f, 0xffffffff);
                }
            }
        });
    }

    /**
     * Wraps a rendered text bitmap in a StickerView, sizes and centres the sticker layer, adds the
     * sticker on top and makes it the selection.
     */
    private void addBitmapSticker(Bitmap textBitmap) {

        // Ends edit mode on the previous sticker before the new one is built.
        deselectListener.onDeselect();
        final StickerView textSticker = new StickerView(this);
        textSticker.setBitmap(textBitmap);
        textSticker.setOperationListener(new StickerView.OperationListener() {

            @Override
            public void onDeleteClick() {
                // Removing from the list as well as the layer keeps stickerViews in line with the
                // stickers still on screen.
                stickerViews.remove(textSticker);
                stickerLayer.removeView(textSticker);
            }

            @Override
            public void onEdit(StickerView sticker) {
                // Switches the selection only when one already exists, and also raises the tapped
                // sticker to the front of its parent's drawing order.
                if (selectedView != null) {
                    selectedView.setInEdit(false);
                    selectedView = sticker;
                    selectedView.setInEdit(true);
                    selectedView.bringToFront();
                }
            }

            @Override
            public void onTop(StickerView sticker) {
                // When the sticker is already last in stickerViews, nothing is moved.
                int currentIndex = stickerViews.indexOf(sticker);
                if (currentIndex == stickerViews.size() - 1) {
                    return;
                }
                stickerViews.add(stickerViews.size(), stickerViews.remove(currentIndex));
            }

        });

        // The layer gets the source bitmap's pixel width and the preview's current height, centred
        // in its parent, so stickers share the image's area; this is set again for every new
        // sticker.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sourceBitmap.getWidth(), previewImage.getHeight());
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        stickerLayer.setLayoutParams(params);
        stickerLayer.addView(textSticker);
        stickerViews.add(textSticker);
        // The previous selection leaves edit mode and the new sticker enters it.
        selectSticker(textSticker);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Requests 1 and 112 pass RESULT_OK on to this activity's caller and close the
                // editor; 112 is the SaveActivity started from onSaveFinished.
                case 1:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 101:
                    // Adds a sticker only when NewStickerActivity.shouldRefresh is set, using the
                    // resource id held in StickerData.selectedResId.
                    if (NewStickerActivity.shouldRefresh) {
                        addImageSticker(StickerData.selectedResId);
                    }
                    break;

                case 112:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 2:
                    // If getBitmap throws, sourceBitmap stays null and the preview is cleared, and
                    // every later edit reads this field.
                    sourceBitmap = null;
                    Uri imageUri = data.getData();
                    try {
                        sourceBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    previewImage.setImageBitmap(sourceBitmap);
                    break;
                default:
                    break;
            }
        }
    }

    private void initBottomBar() {
        // Looks up the main views, then the panels, then the tab views; the tabs and buttons given
        // a listener here send their taps to this activity's onClick.
        initMainViews();
        initPanelViews();

        frameTab = findViewById(R.id.iv_frame);
        frameTab.setOnClickListener(this);

        brightnessTab = findViewById(R.id.iv_brightness);

        effectTab = findViewById(R.id.iv_effect);
        effectTab.setOnClickListener(this);

        textTab = findViewById(R.id.iv_text);

        stickerTab = findViewById(R.id.iv_sticker);

        closeContButton = findViewById(R.id.close_cont);
        closeContButton.setOnClickListener(this);

        doneContButton = findViewById(R.id.done_cont);
        doneContButton.setOnClickListener(this);

        closeBrightButton = findViewById(R.id.close_bright);
        closeBrightButton.setOnClickListener(this);

        doneBrightButton = findViewById(R.id.done_bright);
        doneBrightButton.setOnClickListener(this);
    }

    private void initMainViews() {
        mainFrame = findViewById(R.id.main_frm);
        // A tap on the image area outside any sticker ends sticker editing.
        mainFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deselectListener.onDeselect();
            }
        });
        previewImage = findViewById(R.id.iv_img);

        stickerLayer = findViewById(R.id.fl_sticker);

        // sourceBitmap must already be set, as onCreate does before calling initBottomBar.
        previewImage.setImageBitmap(sourceBitmap);
    }

    private void initPanelViews() {
        brightnessSeek = findViewById(R.id.seek_bright);
        setupBrightnessSeek();

        bottomPanel = findViewById(R.id.ll_bottom);

        brightnessPanel = findViewById(R.id.ll_brightness);

        frameImage = findViewById(R.id.iv_frm);
        framePanel = findViewById(R.id.ll_frame);

        // Must come before the FrameAdapter below, which is built from frameItems.
        loadFrames();

        frameList = findViewById(R.id.hlv_frame);
        frameAdapter = new FrameAdapter(this, frameItems);
        frameList.setAdapter(frameAdapter);

        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The frame drawable is drawn over the image and stretched to fill its view
                // whatever its aspect ratio.
                int frameResId = frameItems.get(position).getFrameResId();
                frameImage.setImageDrawable(getResources().getDrawable(frameResId));
                frameImage.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        });

        stickerPanel = findViewById(R.id.ll_sticker);
        stickerList = findViewById(R.id.hlv_sticker);
        // A tap in this strip adds the resource at that position in stickerResIds as a new
        // sticker.
        stickerAdapter = new StickerAdapter(this, stickerResIds);
        stickerList.setAdapter(stickerAdapter);

        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View row, int pos, long id) {
                addStickerResource(stickerResIds.get(pos));
            }
        });

        effectPanel = findViewById(R.id.ll_effect);
        effectRecycler = findViewById(R.id.hlv_effect);
        effectRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        loadEffects();

        contrastPanel = findViewById(R.id.ll_cont);
        contrastSeek = findViewById(R.id.seek_cont);
        setupContrastSeek();

        iconOne = findViewById(R.id.iv_1);
        iconTwo = findViewById(R.id.iv_2);
        iconThree = findViewById(R.id.iv_3);
        iconFour = findViewById(R.id.iv_4);
        iconFive = findViewById(R.id.iv_5);

        labelOne = findViewById(R.id.txt_1);
        labelTwo = findViewById(R.id.txt_2);
        labelThree = findViewById(R.id.txt_3);
        labelFour = findViewById(R.id.txt_4);
        labelFive = findViewById(R.id.txt_5);
    }

    private void loadEffects() {
        try {
            // Lists file names under assets/effects; a failure leaves effectFiles null and no
            // effect strip is built.
            effectFiles = getAssets().list("effects");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (effectFiles != null) {
            List<String> list = new ArrayList<>();
            for (String file : effectFiles) {
                // Keeps only names containing "thumb_", each turned into an asset path under
                // effects/.
                if (file.contains("thumb_"))
                    list.add("effects/" + file);
            }
            effectFiles = list.toArray(new String[list.size()]);
            // The adapter needs the recycler's measured height
            effectRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists from API 16, older releases use the
                    // deprecated name; removing the listener first means the adapter is built
                    // once, on the first layout pass.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        effectRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        effectRecycler.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // The height is read once here, so a later size change does not rebuild the
                    // adapter.
                    effectAdapter = new EffectAdapter(effectFiles, ImageEditActivity.this, effectRecycler.getHeight());
                    effectRecycler.setAdapter(effectAdapter);
                    setupEffectListener();
                }
            });
        }
    }

    private void applyEffect() {
        try {
            boolean mergeFilter = false;
            // The group holds at most one lookup filter.
            GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
            // The default effect name means the plain image; any other name gets a lookup table.
            if (!currentEffect.contains("thumb_effect_00001")) {
                mergeFilter = true;
                GPUImageLookupFilter lutFilter = new GPUImageLookupFilter();
                // The table's asset name comes from the thumbnail's by dropping "thumb_" and
                // swapping "jpg" for "png", so "effects/thumb_effect_00003.jpg" gives
                // "effects/effect_00003.png"; the loader is also given a 512 by 512 size.
                lutFilter.setBitmap(AssetBitmapLoader.load(this, new int[]{512, 512}, currentEffect.replace("thumb_", "").replace("jpg", "png")));
                filterGroup.addFilter(lutFilter);
            }
            if (mergeFilter) {
                // The filter is set on the GPUImage view and the filtered source bitmap is shown
                // in the preview; since the source is used each time, a new effect replaces the
                // previous one rather than stacking on it.
                gpuImageView.setFilter(filterGroup);
                gpuImageView.requestRender();
                previewImage.setImageBitmap(gpuImageView.getGPUImage().getBitmapWithFilterApplied(sourceBitmap));
            } else {
                // OriginalFilter is used for the default effect, so the preview returns to the
                // unfiltered source.
                gpuImageView.setFilter(new OriginalFilter());
                gpuImageView.requestRender();
                previewImage.setImageBitmap(gpuImageView.getGPUImage().getBitmapWithFilterApplied(sourceBitmap));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Scales each colour channel around mid grey: scale is value + 1 and the offset 0.5 * (1 -
     * scale) * 255 keeps 127.5 fixed. With value 1 the scale is 2 and the offset -127.5, so a
     * channel of 200 becomes 272.5, clamped to 255, and 100 becomes 72.5; alpha passes through.
     * Setting it replaces any brightness filter on the preview.
     */
    ColorMatrixColorFilter applyContrast(ImageView iv, float value) {
        ColorMatrixColorFilter filter;
        float scale = value + 1.0f;
        ColorMatrix cm = new ColorMatrix(new float[]
                {
                        scale, 0, 0, 0, 0.5f * (-scale + 1) * 255.0f,
                        0, scale, 0, 0, 0.5f * (-scale + 1) * 255.0f,
                        0, 0, scale, 0, 0.5f * (-scale + 1) * 255.0f,
                        0, 0, 0, 1f, 0,
                });
        filter = new ColorMatrixColorFilter(cm);
        previewImage.setColorFilter(filter);
        return filter;
    }

    private void setupContrastSeek() {
        contrastSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress / 25 is integer division, so contrast moves in whole steps: 0 to 24
                // give 0, 25 to 49 give 1, and 60 gives 2, a scale of 3.
                float value = (progress / 25) * 1.0f;
                applyContrast(previewImage, value);
            }
        });
    }

    /**
     * Ends edit mode on the old selection, if any, and starts it on the given sticker, which
     * becomes selectedView.
     */
    private void selectSticker(StickerView sticker) {
        if (selectedView != null) {
            selectedView.setInEdit(false);
        }
        selectedView = sticker;
        selectedView.setInEdit(true);
    }

    /**
     * Twenty frames, frame1 to frame20, each passing the same drawable id for all three FrameItem
     * arguments; the frame tap handler reads getFrameResId.
     */
    private void loadFrames() {
        frameItems = new ArrayList<>();
        frameItems.add(new FrameItem(R.drawable.frame1, R.drawable.frame1, R.drawable.frame1));
        frameItems.add(new FrameItem(R.drawable.frame2, R.drawable.frame2, R.drawable.frame2));
        frameItems.add(new FrameItem(R.drawable.frame3, R.drawable.frame3, R.drawable.frame3));
        frameItems.add(new FrameItem(R.drawable.frame4, R.drawable.frame4, R.drawable.frame4));
        frameItems.add(new FrameItem(R.drawable.frame5, R.drawable.frame5, R.drawable.frame5));
        frameItems.add(new FrameItem(R.drawable.frame6, R.drawable.frame6, R.drawable.frame6));
        frameItems.add(new FrameItem(R.drawable.frame7, R.drawable.frame7, R.drawable.frame7));
        frameItems.add(new FrameItem(R.drawable.frame8, R.drawable.frame8, R.drawable.frame8));
        frameItems.add(new FrameItem(R.drawable.frame9, R.drawable.frame9, R.drawable.frame9));
        frameItems.add(new FrameItem(R.drawable.frame10, R.drawable.frame10, R.drawable.frame10));
        frameItems.add(new FrameItem(R.drawable.frame11, R.drawable.frame11, R.drawable.frame11));
        frameItems.add(new FrameItem(R.drawable.frame12, R.drawable.frame12, R.drawable.frame12));
        frameItems.add(new FrameItem(R.drawable.frame13, R.drawable.frame13, R.drawable.frame13));
        frameItems.add(new FrameItem(R.drawable.frame14, R.drawable.frame14, R.drawable.frame14));
        frameItems.add(new FrameItem(R.drawable.frame15, R.drawable.frame15, R.drawable.frame15));
        frameItems.add(new FrameItem(R.drawable.frame16, R.drawable.frame16, R.drawable.frame16));
        frameItems.add(new FrameItem(R.drawable.frame17, R.drawable.frame17, R.drawable.frame17));
        frameItems.add(new FrameItem(R.drawable.frame18, R.drawable.frame18, R.drawable.frame18));
        frameItems.add(new FrameItem(R.drawable.frame19, R.drawable.frame19, R.drawable.frame19));
        frameItems.add(new FrameItem(R.drawable.frame20, R.drawable.frame20, R.drawable.frame20));
    }

    private void setupBrightnessSeek() {
        brightnessSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The 130 here and the 256 in applyBrightness combine to a channel shift of
                // progress - 125: progress 125 leaves the image as is, 0 darkens by 125 and 200
                // brightens by 75.
                applyBrightness(previewImage, progress + 130);
            }
        });
    }

    /**
     * Writes the shift into the shared colorMatrix and sets a new filter on the preview, replacing
     * any contrast filter set before; alpha is left alone.
     */
    private void applyBrightness(ImageView iv, int value) {
        ColorMatrixColorFilter filter;
        // Same offset on the red, green and blue channels
        colorMatrix[4] = colorMatrix[9] = colorMatrix[14] = (value + 1) - 256;
        filter = new ColorMatrixColorFilter(colorMatrix);
        previewImage.setColorFilter(filter);
    }

    @Override
    public void onClick(View v) {
        // Each tab case gives its own tab the btn_new background with white icon and label, resets
        // the other four to no background and the accent colour, clears sticker editing and opens
        // its panel.
        switch (v.getId()) {
            case R.id.iv_frame:
                frameTab.setBackgroundResource(R.drawable.btn_new);
                iconOne.setColorFilter(getResources().getColor(R.color.white));
                labelOne.setTextColor(getResources().getColor(R.color.white));

                brightnessTab.setBackgroundResource(0);
                iconTwo.setColorFilter(getResources().getColor(R.color.colorAccent));
                labelTwo.setTextColor(getResources().getColor(R.color.colorAccent));

                effectTab.setBackgroundResource(0);
                iconThree.setColorFilter(getResources().getColor(R.color.colorAccent));
                labelThree.setTextColor(getResources().getColor(R.color.colorAccent));

                textTab.setBackgroundResource(0);
                iconFour.setColorFilter(getResources().getColor(R.color.colorAccent));
                labelFour.setTextColor(getResources().getColor(R.color.colorAccent));

                stickerTab.setBackgroundResource(0);
                iconFive.setColorFilter(getResources().getColor(R.color.colorAccent));
                labelFive.setTextColor(getResources().getColor(R.color.colorAccent));

                deselectListener.onDeselect();
                // showBottomBar hides the other panels first, so making this one visible
                // afterwards leaves it the only panel open.
                showBottomBar();
                framePanel.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_brightness:
                frameTab.setBackgroundResource(0);
                iconOne.setColorFilter(getResources().getColor(R.color.colorAccent));
                labelOne.setTextColor(getResources().getColor(R.color.colorAccent));

                brightnessTab.setBackgroundResource(R.drawable.btn_new);
                iconTwo.setColorFilter(getResources().getColor(R.color.white));
                labelTwo.setTextColor(getResources().getColor(R.color.white));

                effectTab.setBackgroundResource(0);
                iconThree.setColorFilter(getResources().getColor(R.color.colorAccent));
                labelThree.setTextColor(getResources().getColor(R.color.colorAccent));

                textTab.setBackgroundResource(0);
                iconFour.setColorFilter(getResources().getColor(R.color.colorAccent));
                labelFour.setTextColor(getResources().getColor(R.color.colorAccent));

                stickerTab.setBackgroundResource(0);
                iconFive.setColorFilter(getResources().getColor(R.color.colorAccent));
                labelFive.setTextColor(getResources().getColor(R.color.colorAccent));

                deselectListener.onDeselect();
                showBottomBar();
                brightnessPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_text:
                deselectListener.onDeselect();
                // The text tab hides the bottom bar and opens the text dialog instead of a panel.
                bottomPanel.setVisibility(View.GONE);
                frameTab.setBackgroundResource(0);
                iconOne.setColorFilter(getResources().getColor(R.color.colorAccent));
                labelOne.setTextColor(getResources().getColor(R.color.colorAccent));

                brightnessTab.setBackgroundResource(0);
                iconTwo.setColorFilter(getResources().getColor(R.color.colorAccent));
                labelTwo.setTextColor(getResources().getColor(R.color.colorAccent));

                effectTab.setBackgroundResource(0);
                iconThree.setColorFilter(getResources().getColor(R.color.colorAccent));
                labelThree.setTextColor(getResources().getColor(R.color.colorAccent));

                textTab.setBackgroundResource(R.drawable.btn_new);
                iconFour.setColorFilter(getResources().getColor(R.color.white));
                labelFour.setTextColor(getResources().getColor(R.color.white));

                stickerTab.setBackgroundResource(0);
                iconFive.setColorFilter(getResources().getColor(R.color.colorAccent));
                labelFive.setTextColor(getResources().getColor(R.color.colorAccent));

                textDialog.show();
                // After show(), the dialog window is set to full width and content height,
                // replacing the full-screen size set in onCreate.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = textDialog.getWindow();
                lp.copyFrom(window.getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);

                textLayout.setVisibility(View.VISIBLE);
                textRecycler.setVisibility(View.GONE);
                textEdit.setVisibility(View.VISIBLE);

                textEdit.requestFocus();

                // Each opening starts from empty text, the centre alignment tag, no shadow, colour
                // #ff00c853 and the default font from EditorState.
                autofitText.setText("");
                textEdit.setText("");

                alignButton.setTag(1);
                alignButton.setImageResource(R.drawable.iccentertextalignment);

                circleButton.setTag(0);
                circleButton.setImageResource(R.drawable.iccircle);
                autofitText.setShadowLayer(0.0f, 0.0f, 0.0f, 0xffffffff);
                updateText("#ff00c853", EditorState.defaultFont, "");

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(textEdit, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.iv_sticker:
                frameTab.setBackgroundResource(0);
                iconOne.setColorFilter(getResources().getColor(R.color.colorAccent));
                labelOne.setTextColor(getResources().getColor(R.color.colorAccent));

                brightnessTab.setBackgroundResource(0);
                iconTwo.setColorFilter(getResources().getColor(R.color.colorAccent));
                labelTwo.setTextColor(getResources().getColor(R.color.colorAccent));

                effectTab.setBackgroundResource(0);
                iconThree.setColorFilter(getResources().getColor(R.color.colorAccent));
                labelThree.setTextColor(getResources().getColor(R.color.colorAccent));

                textTab.setBackgroundResource(0);
                iconFour.setColorFilter(getResources().getColor(R.color.colorAccent));
                labelFour.setTextColor(getResources().getColor(R.color.colorAccent));

                stickerTab.setBackgroundResource(R.drawable.btn_new);
                iconFive.setColorFilter(getResources().getColor(R.color.white));
                labelFive.setTextColor(getResources().getColor(R.color.white));

                deselectListener.onDeselect();
                showBottomBar();
                // The contrast panel is hidden here as well, since showBottomBar does not touch
                // it.
                contrastPanel.setVisibility(View.GONE);
                brightnessPanel.setVisibility(View.GONE);
                framePanel.setVisibility(View.GONE);

                // The picker's result returns through onActivityResult as request 101; the
                // interstitial, if one is loaded, is shown right after the picker starts.
                Intent intent = new Intent(this, NewStickerActivity.class);
                startActivityForResult(intent, 101);

                showInterstitialAd();
                break;

            // Unlike the other tabs, this case changes no tab highlight.
            case R.id.iv_contarst:
                deselectListener.onDeselect();
                showBottomBar();
                contrastPanel.setVisibility(View.VISIBLE);
                framePanel.setVisibility(View.GONE);
                break;
            case R.id.iv_effect:
                frameTab.setBackgroundResource(0);
                iconOne.setColorFilter(getResources().getColor(R.color.colorAccent));
                labelOne.setTextColor(getResources().getColor(R.color.colorAccent));

                brightnessTab.setBackgroundResource(0);
                iconTwo.setColorFilter(getResources().getColor(R.color.colorAccent));
                labelTwo.setTextColor(getResources().getColor(R.color.colorAccent));

                effectTab.setBackgroundResource(R.drawable.btn_new);
                iconThree.setColorFilter(getResources().getColor(R.color.white));
                labelThree.setTextColor(getResources().getColor(R.color.white));

                textTab.setBackgroundResource(0);
                iconFour.setColorFilter(getResources().getColor(R.color.colorAccent));
                labelFour.setTextColor(getResources().getColor(R.color.colorAccent));

                stickerTab.setBackgroundResource(0);
                iconFive.setColorFilter(getResources().getColor(R.color.colorAccent));
                labelFive.setTextColor(getResources().getColor(R.color.colorAccent));

                deselectListener.onDeselect();

                showBottomBar();

                effectPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.done_cont:
                // Draws mainFrame, including the preview's current colour filter, into a new
                // bitmap and shows that bitmap as the preview image.
                contrastBitmap = captureView(mainFrame);
                previewImage.setImageBitmap(contrastBitmap);
                contrastPanel.setVisibility(View.GONE);
                break;
            case R.id.done_bright:
                brightnessBitmap = captureView(mainFrame);
                previewImage.setImageBitmap(brightnessBitmap);
                brightnessPanel.setVisibility(View.GONE);
                break;
            case R.id.close_cont:
                // Cancelling removes the colour filter and restores the source bitmap, which also
                // drops any effect or earlier confirmed adjustment shown in the preview.
                previewImage.setColorFilter(null);
                contrastPanel.setVisibility(View.GONE);
                previewImage.setImageBitmap(sourceBitmap);
                break;
            case R.id.close_bright:
                previewImage.setColorFilter(null);
                brightnessPanel.setVisibility(View.GONE);
                previewImage.setImageBitmap(sourceBitmap);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_save:
                // Ends sticker editing and hides the bar and panels before SaveTask takes its
                // capture in onPreExecute.
                deselectListener.onDeselect();
                bottomPanel.clearAnimation();
                bottomPanel.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                framePanel.setVisibility(View.GONE);
                brightnessPanel.setVisibility(View.GONE);
                saveImage();
                break;
            default:
                break;
        }
    }

    /**
     * Called from onActivityResult after the sticker picker returns; the resource id is also kept
     * in stickerResId.
     */
    public void addImageSticker(int resId) {
        deselectListener.onDeselect();

        final StickerView imageSticker = new StickerView(this);
        this.stickerResId = resId;
        imageSticker.setImageResource(this.stickerResId);
        imageSticker.setOperationListener(new StickerView.OperationListener() {

            @Override
            public void onDeleteClick() {
                stickerLayer.removeView(imageSticker);
                stickerViews.remove(imageSticker);
            }

            @Override
            public void onEdit(StickerView sticker) {
                // The tapped sticker becomes the selection once the old one has left edit mode.
                deselectListener.onDeselect();
                selectedView.setInEdit(false);
                selectedView = sticker;
                selectedView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView view) {
                int currentIndex = stickerViews.indexOf(view);
                if (currentIndex == stickerViews.size() - 1) {
                    return;
                }
                stickerViews.add(stickerViews.size(), stickerViews.remove(currentIndex));
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sourceBitmap.getWidth(), previewImage.getHeight());
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        stickerLayer.setLayoutParams(params);
        stickerLayer.addView(imageSticker);
        stickerViews.add(imageSticker);
        selectSticker(imageSticker);
    }

    /**
     * Adds a sticker from the in-panel sticker strip; it does not call deselectListener first, but
     * selectSticker still ends edit mode on the previous selection.
     */
    private void addStickerResource(int resId) {
        final StickerView overlayView = new StickerView(this);
        overlayView.setImageResource(resId);
        overlayView.setOperationListener(new StickerView.OperationListener() {

            @Override
            public void onDeleteClick() {
                stickerViews.remove(overlayView);
                stickerLayer.removeView(overlayView);
            }

            @Override
            public void onEdit(StickerView sticker) {
                selectedView.setInEdit(false);
                selectedView = sticker;
                selectedView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView view) {
                int currentIndex = stickerViews.indexOf(view);
                if (currentIndex == stickerViews.size() - 1) {
                    return;
                }
                stickerViews.add(stickerViews.size(), stickerViews.remove(currentIndex));
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sourceBitmap.getWidth(), previewImage.getHeight());
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        stickerLayer.setLayoutParams(params);
        stickerLayer.addView(overlayView);
        stickerViews.add(overlayView);
        selectSticker(overlayView);
    }

    /**
     * Shows the bottom bar and hides four panels, leaving contrastPanel as it was; the slide-in
     * animation is loaded and started again on every call.
     */
    private void showBottomBar() {
        bottomPanel.setVisibility(View.VISIBLE);
        brightnessPanel.setVisibility(View.GONE);
        framePanel.setVisibility(View.GONE);
        stickerPanel.setVisibility(View.GONE);
        effectPanel.setVisibility(View.GONE);

        bottomAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_top);
        bottomPanel.startAnimation(bottomAnimation);
    }

    private void saveImage() {
        new SaveTask().execute();
    }

    /**
     * Captures the edited image, saves it in the background and then opens the save screen.
     */
    private class SaveTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog stays up from here until onSaveFinished dismisses it.
            progressDialog = new ProgressDialog(ImageEditActivity.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            // Views are drawn on the main thread; the background thread only crops and writes.
            savedBitmap = captureView(mainFrame);
        }

        /**
         * Runs on the worker thread: trims the capture, writes it and returns null.
         */
        protected String saveInBackground(String... strings) {

            publishProgress("Sleeping...");

            // If no pixel is visible, cropBitmap returns null and the write below throws, which
            // leaves savedPath null and leads to the error toast.
            savedBitmap = cropBitmap(savedBitmap);
            saveBitmapToGallery(savedBitmap);

            return null;
        }

        /**
         * Runs on the main thread through onPostExecute, after the file has been written or has failed.
         */
        protected void onSaveFinished(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // A null path means the write in saveBitmapToGallery threw; the user stays in the
            // editor.
            if (savedPath == null) {
                Toast.makeText(ImageEditActivity.this, "Image not saved", Toast.LENGTH_LONG).show();
                return;
            }

            Intent intent = new Intent(ImageEditActivity.this, SaveActivity.class);
            // SaveActivity's RESULT_OK comes back as request 112, which closes this editor.
            startActivityForResult(intent, 112);
        }

        @Override
        protected String doInBackground(String... strings) {
            // AsyncTask calls this on a background thread and onPostExecute on the main thread;
            // both simply forward.
            return saveInBackground(strings);
        }

        @Override
        protected void onPostExecute(String s) {
            onSaveFinished(s);
        }
    }

    /**
     * Crops the bitmap to the bounds of its non-transparent pixels; returns null if every pixel is transparent.
     */
    Bitmap cropBitmap(Bitmap bitmap) {

        // Bounds start outside the image, left and top at the full size and right and bottom at
        // -1, so the first visible pixel sets all four.
        int left = bitmap.getWidth(),
                right = -1,
                top = bitmap.getHeight(),
                bottom = -1;

        // Reads every pixel one at a time, so the cost grows with width times height.
        for (int row = 0; row < bitmap.getHeight(); row++) {
            for (int column = 0; column < bitmap.getWidth(); column++) {
                // The top byte of an ARGB pixel is alpha; the mask drops the sign bits the
                // arithmetic shift copies in.
                final int alpha = (bitmap.getPixel(column, row) >> 24) & 0xff;
                // Any alpha above zero counts as content, even a nearly transparent pixel.
                if (alpha > 0) {
                    if (
                            column < left) {

                        left = column;
                    }
                    if (column > right) {
                        right = column;
                    }

                    if (row < top) {
                        top = row;

                    }
                    if (row > bottom) {
                        bottom = row;
                    }
                }
            }
        }

        // Bounds still at their start values mean no pixel had alpha. Otherwise, for a 4 by 3
        // bitmap with visible pixels only at (1, 0) and (2, 2), left 1, right 2, top 0 and bottom
        // 2 give a crop at (1, 0) of width 2 and height 3.
        if (right < left || bottom < top)
            return null;
        else {
            // Right and bottom are inclusive, hence the + 1 in width and height.
            return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
        }
    }

    /**
     * The view must have been laid out, since Bitmap.createBitmap rejects a zero width or height;
     * ARGB_8888 keeps alpha, so areas the view does not paint stay transparent for cropBitmap.
     * Drawing happens on the calling thread.
     */
    private Bitmap captureView(View view) {
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Saves the bitmap as a JPEG in the app folder on external storage and asks the media scanner to index it.
     */
    private void saveBitmapToGallery(Bitmap bitmap) {
        // Writes under the external storage root in a folder named by AppConfig.folderName; mkdirs
        // creates it when it is missing.
        File storageDir = Environment.getExternalStorageDirectory();
        String dirName = AppConfig.folderName;
        File imgDir = new File(storageDir.getAbsolutePath() + "/" + dirName);
        imgDir.mkdirs();

        // The name is the current time to the second, so two saves within the same second get the
        // same name and the second overwrites the first file.
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        File file = new File(imgDir, fileName);
        file.renameTo(file);

        String scanFilePath = "file://" +
                storageDir.getAbsolutePath() + "/"
                + AppConfig.folderName + "/" + fileName;

        // Set before the write so the catch block can clear it on failure.
        savedPath = storageDir.getAbsolutePath() + "/"
                + AppConfig.folderName + "/" + fileName;

        try {
            OutputStream output = new FileOutputStream(file);
            // JPEG has no alpha channel, so transparency in the capture is not kept; quality 100
            // is the highest setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            output.flush();
            output.close();


            // The media scan broadcast lets gallery apps list the new file.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            sendBroadcast(intent);
        } catch (Exception e) {
            // A failed write clears savedPath, so the caller stays here and says so.
            e.printStackTrace();
            savedPath = null;
        }
    }


    /**
     * Hides the soft keyboard for whichever view has focus; with no focused view nothing happens.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    private void loadFonts() {
        try {
            // A successful listing replaces the array, so each tap adds the "fonts/" prefix once
            // to fresh names.
            fontFiles = getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fontFiles != null) {
            for (int i = 0; i < fontFiles.length; i++) {
                fontFiles[i] = "fonts/" + fontFiles[i];
            }
            final FontAdapter fontAdapter = new FontAdapter(fontFiles, this);
            textRecycler.setAdapter(fontAdapter);
            fontAdapter.setOnFontClickListener(new FontAdapter.OnFontClickListener() {
                @Override
                public void onFontClick(View v, String fontName) {
                    // Font taps change only the typeface.
                    updateText("", fontName, "");
                }
            });
        }
    }

    /**
     * An empty string for an argument means leave that attribute unchanged; each non-empty one is
     * applied to the rendered text and kept in its field. Color.parseColor throws
     * IllegalArgumentException for a code it cannot read.
     */
    private void updateText(String colorCode, String fontName, String textData) {
        if (!textData.equals("")) {
            autofitText.setText(textData);
            textEdit.setText(textData);
            textContent = textData;
        }
        if (!colorCode.equals("")) {
            autofitText.setTextColor(Color.parseColor(colorCode));
            textColor = colorCode;
        }
        if (!fontName.equals("")) {
            autofitText.setTypeface(Typeface.createFromAsset(getAssets(), fontName));
            textFont = fontName;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes any open panel and clears the tab highlights; only when no panel is
        // open does it leave the editor through the default handling.
        if (framePanel.getVisibility() == View.VISIBLE || brightnessPanel.getVisibility() == View.VISIBLE || contrastPanel.getVisibility() == View.VISIBLE
                || stickerPanel.getVisibility() == View.VISIBLE || effectPanel.getVisibility() == View.VISIBLE) {
            brightnessPanel.setVisibility(View.GONE);
            contrastPanel.setVisibility(View.GONE);
            stickerPanel.setVisibility(View.GONE);
            framePanel.setVisibility(View.GONE);
            effectPanel.setVisibility(View.GONE);

            frameTab.setBackgroundResource(0);
            iconOne.setColorFilter(getResources().getColor(R.color.colorAccent));
            labelOne.setTextColor(getResources().getColor(R.color.colorAccent));

            brightnessTab.setBackgroundResource(0);
            iconTwo.setColorFilter(getResources().getColor(R.color.colorAccent));
            labelTwo.setTextColor(getResources().getColor(R.color.colorAccent));

            effectTab.setBackgroundResource(0);
            iconThree.setColorFilter(getResources().getColor(R.color.colorAccent));
            labelThree.setTextColor(getResources().getColor(R.color.colorAccent));

            textTab.setBackgroundResource(0);
            iconFour.setColorFilter(getResources().getColor(R.color.colorAccent));
            labelFour.setTextColor(getResources().getColor(R.color.colorAccent));

            stickerTab.setBackgroundResource(0);
            iconFive.setColorFilter(getResources().getColor(R.color.colorAccent));
            labelFive.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Creates the interstitial ad; it is loaded again whenever it gets closed.
     */
    private void initAds(Context context) {

        interstitialAd = new InterstitialAd(context);
        // The ad unit id comes from LauncherActivity.adSettings, which must be set before this
        // activity starts.
        interstitialAd.setAdUnitId(LauncherActivity.adSettings.getAdMobInter());
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                // Loading again after each close keeps an ad ready for the next sticker-tab tap.
                loadInterstitialAd();
            }

            @Override
            public void onAdLoaded() {
                Bundle bundle = new Bundle();
                bundle.putString("adid", "" + LauncherActivity.adSettings.getAdMobInter());
                analytics.logEvent("AdMobInterLoaded", bundle);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    private void loadInterstitialAd() {
        // Skips the request when an ad is already loaded; each request is logged to Firebase
        // Analytics with the ad unit id.
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            Bundle bundle = new Bundle();
            bundle.putString("adid", "" + LauncherActivity.adSettings.getAdMobInter());
            analytics.logEvent("AdMobInterLoading", bundle);
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    private void showInterstitialAd() {
        // When no ad is loaded yet, nothing is shown and no event is logged.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            Bundle bundle = new Bundle();
            bundle.putString("adid", "" + LauncherActivity.adSettings.getAdMobInter());
            analytics.logEvent("AdMobInterShow", bundle);
            interstitialAd.show();
        }
    }
}
