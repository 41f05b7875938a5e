package feature.bot.ui;

/**
 * The size bot images are rendered at: charts and template snapshots are drawn this many pixels
 * wide.
 */
public class ImageContext {
    /** The width used when the caller names none, as for health-check renders. */
    public static final int DEFAULT_WIDTH = 600;

    private final int width;

    public ImageContext() {
        this(DEFAULT_WIDTH);
    }

    public ImageContext(int width) {
        this.width = width;
    }

    /** The width of a rendered image in pixels. */
    public int getWidth() {
        return width;
    }
}
