/*
 * Builds a full-screen sticker picker that pages through sticker groups with a ViewPager and a tab
 * strip. onCreate first turns each non-empty subfolder of the external .STICKER/PIPSTICKER
 * directory into a group of file paths. Then loadStickers appends the built-in groups of drawable
 * resources, so the shared stickerGroups list always holds folder groups first and built-in groups
 * last. The pager adapter is created only after that list is filled, because its page count,
 * titles and fragment arguments all read from it. The four custom tab buttons and the tab icons
 * find the built-in pages through firstBuiltInPage, and both back routes set the static refresh
 * flag and return RESULT_OK.
 */
package uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import sticker.StickerCategories;
import sticker.StickerFragment;
import sticker.StickerGroup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.R;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.adClass.SplashActivity;

public class NewStickerActivity extends AppCompatActivity {

    /**
     * Static, so the value outlives this activity instance. It starts true, and in this class only
     * onBackPressed changes it, to false.
     */
    public static boolean shouldRefresh = true;
    /**
     * Every page's data: a group's index in this list is its page position, its tab position and
     * the id handed to its fragment.
     */
    ArrayList<StickerGroup> stickerGroups = new ArrayList<>();
    private RelativeLayout toolbarLayout;
    private ViewPager viewPager;
    private StickerPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    /**
     * Only used as the loop counter when copying a folder's file paths in onCreate, and reset to 0
     * for each folder.
     */
    private int currentIndex;
    private ImageView backButton;


    /**
     * Shortcut buttons (pos0 to pos3) that jump the pager to the four built-in categories, in the
     * same order as loadStickers adds them.
     */
    private LinearLayout tabLove, tabSnap, tabEmoji, tabText;

    /**
     * Indexed by the built-in category offset, so entry k belongs to the tab at firstBuiltInPage()
     * + k.
     */
    private int[] tabIcons = {
            R.drawable.love_1,
            R.drawable.d_1,
            R.drawable.moji_1,
            R.drawable.txt_1
    };

    private String[] tabTitles = {
            "Love","Snap", "Emoji","Text"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws,
        // so this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sticker);

        // Fills the adMobView frame from the inflated layout, so it has to run after
        // setContentView.
        SplashActivity.showNativeBanner(this, (FrameLayout) findViewById(R.id.adMobView));

        backButton = findViewById(R.id.nav_btn_back);


        tabLove = findViewById(R.id.pos0);
        tabSnap = findViewById(R.id.pos1);
        tabEmoji = findViewById(R.id.pos2);
        tabText = findViewById(R.id.pos3);

        // The indices 0 to 3 count from the first built-in category, past any folder groups
        // added ahead of them.
        tabLove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offset is computed at click time, from the list size as it is then.
                viewPager.setCurrentItem(firstBuiltInPage() + 0);
            }
        });

        tabSnap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(firstBuiltInPage() + 1);
            }
        });

        tabEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(firstBuiltInPage() + 2);
            }
        });

        tabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(firstBuiltInPage() + 3);
            }
        });

        // Each subfolder of the external sticker directory becomes its own group
        File sticker_dir = new File(Environment
                .getExternalStorageDirectory() + "/.STICKER/PIPSTICKER/");
        // When the directory is missing, or holds nothing, no folder groups are made and only the
        // built-in groups get pages.
        if (sticker_dir.exists()) {
            File[] files = sticker_dir.listFiles();
            // listFiles returns null when the path isn't a directory or can't be read, and that
            // case is handled like an empty folder.
            if (files != null && files.length > 0) {
                for (File file : files) {
                    // Loose files at the top of the sticker directory are ignored, and only
                    // directories become groups.
                    if (file.isDirectory()) {
                        ArrayList<String> list = new ArrayList<>();
                        StickerGroup group = new StickerGroup();
                        // Nested subfolders are flattened, so every file at any depth under this
                        // folder ends up in one group.
                        List<File> result = listFilesRecursive(new File(file
                                .getPath() + "/"));
                        // A folder with no files anywhere below it gets no group and no page.
                        if (result.size() > 0) {
                            currentIndex = 0;
                            while (currentIndex < result.size()) {
                                list.add(result.get(currentIndex).getPath());
                                currentIndex++;
                            }
                            // The folder name becomes the tab label through getPageTitle, and the
                            // folder path is stored as the group path.
                            group.setName(file.getName());
                            group.setPath(file.getPath());
                            group.setStickerPaths(list);
                            stickerGroups.add(group);
                        }

                    }
                }
                // All three branches call loadStickers, so the built-in groups are appended in
                // every case, after any folder groups.
                loadStickers();
            } else {
                loadStickers();
            }

        } else {
            loadStickers();
        }
        this.toolbarLayout = findViewById(R.id.toolbar);
        this.viewPager = findViewById(R.id.viewpager);
        // The limit equals the total group count, so pages are kept alive once created. It must
        // come after the list is filled, since it reads the size.
        this.viewPager.setOffscreenPageLimit(stickerGroups.size());
        this.pagerAdapter = new StickerPagerAdapter(getSupportFragmentManager());
        if (this.viewPager != null) {
            // The adapter has to be attached before setupWithViewPager, which builds one tab per
            // adapter page, titled by getPageTitle.
            this.viewPager.setAdapter(this.pagerAdapter);
        }
        this.tabLayout = findViewById(R.id.tabs);
        this.tabLayout.setupWithViewPager(this.viewPager);

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back button goes through the same onBackPressed as the system back
                // key, so both set the flag and the result.
                onBackPressed();

            }
        });
        // Runs after setupWithViewPager has made one tab per page. Only the first three built-in
        // tabs are given an icon here.
        setupTabIcons();
    }

    private void setupTabIcons() {

        tabLayout.getTabAt(firstBuiltInPage() + 0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(firstBuiltInPage() + 1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(firstBuiltInPage() + 2).setIcon(tabIcons[2]);
    }

    /** The built-in groups come after the folder groups, so the first one's page is their count. */
    private int firstBuiltInPage() {
        // Example: two non-empty sticker folders and four category names give six groups, so this
        // returns 6 - 4 = 2, the Love button opens page 2 and the Text button opens page 5.
        return stickerGroups.size() - StickerCategories.names.length;
    }


    // Adds the built-in sticker groups backed by drawable resources
    public void loadStickers() {
        // Adds one group per category name. The index i picks the resource list in the switch, and
        // an index with no case gets an empty list.
        for (int i = 0; i < StickerCategories.names.length; i++) {
            ArrayList<Integer> list_sticker;
            listAssetFiles(StickerCategories.names[i]);
            list_sticker = new ArrayList<>();
            StickerGroup group = new StickerGroup();
            group.setName(StickerCategories.names[i]);
            // Built-in groups carry the path "0", while folder groups carry their directory path.
            group.setPath("0");

            switch (i) {

                // 26 resources. Entries keep the order they are added, so r_26 to r_28 come right
                // after r_15 and before r_16.
                case 0:
                    list_sticker.add(R.drawable.r_1);
                    list_sticker.add(R.drawable.r_2);
                    list_sticker.add(R.drawable.r_3);
                    list_sticker.add(R.drawable.r_4);
                    list_sticker.add(R.drawable.r_5);
                    list_sticker.add(R.drawable.r_6);
                    list_sticker.add(R.drawable.r_7);
                    list_sticker.add(R.drawable.r_8);
                    list_sticker.add(R.drawable.r_9);
                    list_sticker.add(R.drawable.r_10);
                    list_sticker.add(R.drawable.r_11);
                    list_sticker.add(R.drawable.r_12);
                    list_sticker.add(R.drawable.r_13);
                    list_sticker.add(R.drawable.r_14);
                    list_sticker.add(R.drawable.r_15);


                    list_sticker.add(R.drawable.r_26);
                    list_sticker.add(R.drawable.r_27);
                    list_sticker.add(R.drawable.r_28);



                    list_sticker.add(R.drawable.r_16);
                    list_sticker.add(R.drawable.r_17);
                    list_sticker.add(R.drawable.r_19);
                    list_sticker.add(R.drawable.r_20);

                    list_sticker.add(R.drawable.r_21);

                    list_sticker.add(R.drawable.r_22);
                    list_sticker.add(R.drawable.r_23);
                    list_sticker.add(R.drawable.r_24);



                    break;
                // 36 resources, d_1 to d_36 in order. d_1 is also this category's tab icon.
                case 1:
                    list_sticker.add(R.drawable.d_1);
                    list_sticker.add(R.drawable.d_2);
                    list_sticker.add(R.drawable.d_3);
                    list_sticker.add(R.drawable.d_4);
                    list_sticker.add(R.drawable.d_5);
                    list_sticker.add(R.drawable.d_6);
                    list_sticker.add(R.drawable.d_7);
                    list_sticker.add(R.drawable.d_8);
                    list_sticker.add(R.drawable.d_9);
                    list_sticker.add(R.drawable.d_10);
                    list_sticker.add(R.drawable.d_11);
                    list_sticker.add(R.drawable.d_12);
                    list_sticker.add(R.drawable.d_13);
                    list_sticker.add(R.drawable.d_14);
                    list_sticker.add(R.drawable.d_15);
                    list_sticker.add(R.drawable.d_16);
                    list_sticker.add(R.drawable.d_17);
                    list_sticker.add(R.drawable.d_18);
                    list_sticker.add(R.drawable.d_19);
                    list_sticker.add(R.drawable.d_20);
                    list_sticker.add(R.drawable.d_21);
                    list_sticker.add(R.drawable.d_22);
                    list_sticker.add(R.drawable.d_23);
                    list_sticker.add(R.drawable.d_24);
                    list_sticker.add(R.drawable.d_25);
                    list_sticker.add(R.drawable.d_26);
                    list_sticker.add(R.drawable.d_27);
                    list_sticker.add(R.drawable.d_28);
                    list_sticker.add(R.drawable.d_29);
                    list_sticker.add(R.drawable.d_30);
                    list_sticker.add(R.drawable.d_31);
                    list_sticker.add(R.drawable.d_32);
                    list_sticker.add(R.drawable.d_33);
                    list_sticker.add(R.drawable.d_34);
                    list_sticker.add(R.drawable.d_35);
                    list_sticker.add(R.drawable.d_36);

                    break;
                // 37 resources, added in ascending moji number order.
                case 2:
                    list_sticker.add(R.drawable.moji_1);
                    list_sticker.add(R.drawable.moji_2);
                    list_sticker.add(R.drawable.moji_3);
                    list_sticker.add(R.drawable.moji_4);
                    list_sticker.add(R.drawable.moji_5);
                    list_sticker.add(R.drawable.moji_6);
                    list_sticker.add(R.drawable.moji_7);
                    list_sticker.add(R.drawable.moji_8);
                    list_sticker.add(R.drawable.moji_9);
                    list_sticker.add(R.drawable.moji_10);
                    list_sticker.add(R.drawable.moji_11);
                    list_sticker.add(R.drawable.moji_12);
                    list_sticker.add(R.drawable.moji_13);
                    list_sticker.add(R.drawable.moji_14);
                    list_sticker.add(R.drawable.moji_15);
                    list_sticker.add(R.drawable.moji_16);
                    list_sticker.add(R.drawable.moji_17);
                    list_sticker.add(R.drawable.moji_18);
                    list_sticker.add(R.drawable.moji_19);
                    list_sticker.add(R.drawable.moji_20);
                    list_sticker.add(R.drawable.moji_21);
                    list_sticker.add(R.drawable.moji_22);
                    list_sticker.add(R.drawable.moji_23);
                    list_sticker.add(R.drawable.moji_24);
                    list_sticker.add(R.drawable.moji_25);

                    list_sticker.add(R.drawable.moji_27);
                    list_sticker.add(R.drawable.moji_28);
                    list_sticker.add(R.drawable.moji_29);
                    list_sticker.add(R.drawable.moji_30);
                    list_sticker.add(R.drawable.moji_31);
                    list_sticker.add(R.drawable.moji_32);
                    list_sticker.add(R.drawable.moji_33);
                    list_sticker.add(R.drawable.moji_34);
                    list_sticker.add(R.drawable.moji_35);
                    list_sticker.add(R.drawable.moji_36);
                    list_sticker.add(R.drawable.moji_37);
                    list_sticker.add(R.drawable.moji_38);



                    break;
                // 36 resources, txt_1 to txt_36 in order.
                case 3:

                    list_sticker.add(R.drawable.txt_1);
                    list_sticker.add(R.drawable.txt_2);
                    list_sticker.add(R.drawable.txt_3);
                    list_sticker.add(R.drawable.txt_4);
                    list_sticker.add(R.drawable.txt_5);
                    list_sticker.add(R.drawable.txt_6);
                    list_sticker.add(R.drawable.txt_7);
                    list_sticker.add(R.drawable.txt_8);
                    list_sticker.add(R.drawable.txt_9);
                    list_sticker.add(R.drawable.txt_10);
                    list_sticker.add(R.drawable.txt_11);
                    list_sticker.add(R.drawable.txt_12);
                    list_sticker.add(R.drawable.txt_13);
                    list_sticker.add(R.drawable.txt_14);
                    list_sticker.add(R.drawable.txt_15);
                    list_sticker.add(R.drawable.txt_16);
                    list_sticker.add(R.drawable.txt_17);
                    list_sticker.add(R.drawable.txt_18);
                    list_sticker.add(R.drawable.txt_19);
                    list_sticker.add(R.drawable.txt_20);
                    list_sticker.add(R.drawable.txt_21);
                    list_sticker.add(R.drawable.txt_22);
                    list_sticker.add(R.drawable.txt_23);
                    list_sticker.add(R.drawable.txt_24);
                    list_sticker.add(R.drawable.txt_25);
                    list_sticker.add(R.drawable.txt_26);
                    list_sticker.add(R.drawable.txt_27);
                    list_sticker.add(R.drawable.txt_28);
                    list_sticker.add(R.drawable.txt_29);
                    list_sticker.add(R.drawable.txt_30);
                    list_sticker.add(R.drawable.txt_31);
                    list_sticker.add(R.drawable.txt_32);
                    list_sticker.add(R.drawable.txt_33);
                    list_sticker.add(R.drawable.txt_34);
                    list_sticker.add(R.drawable.txt_35);
                    list_sticker.add(R.drawable.txt_36);
                    break;
            }
            // Built-in groups store resource ids through setStickerResources, while folder groups
            // store file paths through setStickerPaths.
            group.setStickerResources(list_sticker);
            stickerGroups.add(group);
        }
    }


    /**
     * Returns the entry names directly under the given asset path. It returns null both when that
     * path has no entries and when listing throws IOException, so a caller can't tell the two
     * apart.
     */
    private String[] listAssetFiles(String path) {
        try {
            String[] list = getAssets().list(path);
            if (list.length > 0)
                return list;
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Walks the tree depth-first and returns only files, never directories, recursing once per
     * nested directory level. Order follows listFiles, which is not sorted, and a path that can't
     * be listed yields an empty list instead of null.
     */
    private List<File> listFilesRecursive(File currentFile) {
        List<File> files = new ArrayList<File>();
        File[] children = currentFile.listFiles();
        if (children == null)
            return files;
        for (File file : children) {
            if (file.isDirectory())
                files.addAll(listFilesRecursive(file));
            else
                files.add(file);
        }
        return files;
    }


    @Override
    public void onBackPressed() {
        shouldRefresh = false;
        // The result is set before finish so the launching screen receives RESULT_OK when this
        // activity closes.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Reads the outer stickerGroups list directly instead of copying it, so the page count and
     * titles always match that list.
     */
    class StickerPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public StickerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // One page per group, folder groups first and then the built-in ones.
            return NewStickerActivity.this.stickerGroups.size();
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // The position is passed as a string under "id".
            bundle.putString("id", "" + position);
            // Each fragment gets the whole group list under "mylist" along with its own position,
            // instead of just its own group.
            bundle.putSerializable("mylist", stickerGroups);
            StickerFragment stickerFragment = new StickerFragment();
            stickerFragment.setArguments(bundle);
            return stickerFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // The tab label is the group name: the folder name for folder groups, and the category
            // name for built-in groups.
            return stickerGroups.get(position).getName();
        }
    }
}
