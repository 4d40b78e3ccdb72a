/*
 * A serializable bean for one sticker page, carried to StickerFragment inside its arguments
 * Bundle. Both lists start empty, so a group built without setters yields empty lists rather than
 * null. Getters return the lists themselves, so changes a caller makes show in the group.
 */
package sticker;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the sticker picker. A built-in group has path "0" and drawable ids; a folder group
 * has its folder's path and the paths of the files in it.
 */
public class StickerGroup implements Serializable {
    private String name;
    /**
     * StickerFragment compares this with "0" to choose which list it reads.
     */
    private String path;
    private ArrayList<String> stickerPaths = new ArrayList<>();
    private ArrayList<Integer> stickerResources = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ArrayList<String> getStickerPaths() {
        return stickerPaths;
    }

    public void setStickerPaths(ArrayList<String> stickerPaths) {
        this.stickerPaths = stickerPaths;
    }

    public ArrayList<Integer> getStickerResources() {
        return stickerResources;
    }

    public void setStickerResources(ArrayList<Integer> stickerResources) {
        this.stickerResources = stickerResources;
    }
}
