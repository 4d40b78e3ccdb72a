/*
 * Builds one picker page as a four-column grid of stickers. The fragment's arguments must hold the
 * whole group list as a Serializable under "mylist" and the page's index as a decimal string under
 * "id"; onCreateView picks the group from them. Built-in groups draw drawable ids, folder groups
 * decode image files, and only taps on built-in stickers end the picker with RESULT_OK.
 */
package sticker;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import data.StickerData;
import uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.activity.NewStickerActivity;

/**
 * One page of the sticker picker: the stickers of the group at "id" in "mylist", in a grid. A tap
 * on a built-in sticker hands its id to the editor and closes the picker.
 */
public class StickerFragment extends Fragment {
    private StickerGroup group;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<StickerGroup> groups = (ArrayList<StickerGroup>) getArguments().getSerializable("mylist");
        // Integer.parseInt turns an "id" such as "2" into the third group. A non-numeric string
        // throws NumberFormatException, and an index past the list throws
        // IndexOutOfBoundsException.
        group = groups.get(Integer.parseInt(getArguments().getString("id")));

        GridView grid = new GridView(getActivity());
        grid.setNumColumns(4);
        grid.setAdapter(new StickerGridAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only built-in stickers can be handed on: the editor adds stickers by drawable id.
                if (builtIn()) {
                    // The grid position indexes getStickerResources directly, because the adapter
                    // shows that list in the same order.
                    StickerData.selectedResId = group.getStickerResources().get(position);
                    // The chosen id and the refresh flag are set before finish, so they are
                    // already in place when the editor handles the result.
                    NewStickerActivity.shouldRefresh = true;
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        });
        return grid;
    }

    private boolean builtIn() {
        // The group's path must be set before this page is shown, since equals is called on it.
        return group.getPath().equals("0");
    }

    private class StickerGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return builtIn() ? group.getStickerResources().size() : group.getStickerPaths().size();
        }

        @Override
        public Object getItem(int position) {
            return builtIn() ? group.getStickerResources().get(position) : group.getStickerPaths().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getActivity());
            // Layout params are set on every call, reused views included, so each cell spans its
            // column and is 160 pixels tall.
            imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 160));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (builtIn()) {
                imageView.setImageResource(group.getStickerResources().get(position));
            } else {
                imageView.setImageBitmap(BitmapFactory.decodeFile(group.getStickerPaths().get(position)));
            }
            return imageView;
        }
    }
}
