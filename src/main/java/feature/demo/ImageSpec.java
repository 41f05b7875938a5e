/*
 * Describes one image request (a name that LoadTask passes to the downloader as the host,
 * candidate resource paths, a local directory and a target size) and also receives its own
 * outcome. onSuccess builds an icon from the downloaded file and queues a ScaleTask, which later
 * stores the scaled result in the package-visible image field. The static sharedPaths array starts
 * as null and is read by the downloader, LoadTask and ScaleTask to choose their branches.
 */
package feature.demo;

import java.awt.Image;

import javax.swing.ImageIcon;

import jutils.StringUtils;

/**
 * Holds the configuration and state for a single image load request.
 * Also serves as its own {@link ImageCallback}: a successfully
 * downloaded file is scaled into {@link #getImage()}.
 */
public class ImageSpec implements ImageCallback {

    /**
     * LoadTask compares requests with this instance by identity and returns at once for it, so
     * neither callback is called.
     */
    public static final ImageSpec EMPTY = new ImageSpec("", "", "", 0, 0);

    private static String[] sharedPaths;

    private final String name;
    private final String[] paths;
    private final String directory;
    final int width;
    final int height;
    Image image;
    boolean retained;

    static {
        setSharedPaths(null);
    }

    public String getName() {
        return name;
    }

    public String[] getPaths() {
        return paths;
    }

    public String getDirectory() {
        return directory;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Image getImage() {
        return image;
    }

    public ImageSpec(String name, String path, String directory, int width, int height) {
        // Wraps the single path in a one-element array and leaves retained false, so ScaleTask
        // centres the image rather than stretching it.
        this(name, new String[] { path }, directory, width, height, false);
    }

    public ImageSpec(String name, String[] paths, String directory, int width, int height,
            boolean retained) {
        this.name = name;
        this.paths = paths;
        this.directory = directory;
        this.width = width;
        this.height = height;
        this.retained = retained;
    }

    @Override
    public void onSuccess(String path) {
        ImageIcon icon = new ImageIcon(path);
        // Scaling is handed to StringUtils.runLater rather than done here, so getImage() stays
        // null until that task has run.
        StringUtils.runLater(new ScaleTask(this, icon));
    }

    @Override
    public void onError(String error) {
        // errors are ignored
    }

    public static void setSharedPaths(String[] paths) {
        sharedPaths = paths;
    }

    public static String[] getSharedPaths() {
        return sharedPaths;
    }
}
