/*
 * A class of constants only; CreationsTest builds its folder path from it too.
 */
package uvz.skycamera.sky.camera.cameraedited.filtersky.filterblue.adClass;

public class AppConfig {
    /** The folder on external storage that saves write and My Creations lists. */
    public static final String folderName = "FilterBlue";
}
