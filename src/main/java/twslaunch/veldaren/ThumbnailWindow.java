package twslaunch.veldaren;

/**
 * Marks a small window showing a thumbnail of a view (for example a chart): the desktop keeps it
 * out of group minimizing and gives it its own default size.
 */
public interface ThumbnailWindow {
}
