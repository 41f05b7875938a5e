package feature.bot.ui;

/**
 * The size bot images are rendered at: charts and template snapshots are drawn this many pixels
 * wide.
 */
public class ImageContext {
    private final int width;

    public ImageContext(int width) {
        this.width = width;
    }

    /** The width of a rendered image in pixels. */
    public int getWidth() {
        return width;
    }
}
