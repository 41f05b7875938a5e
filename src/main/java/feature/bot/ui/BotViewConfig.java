package feature.bot.ui;

/**
 * The settings of the bot's views, read from the system properties when made: the width images
 * are rendered at ("feature.bot.view.width") and whether the conversation is cleared before each
 * command ("feature.bot.view.wipe"). The last one made is the current one.
 */
public class BotViewConfig {
    public static final String WIDTH_PROPERTY = "feature.bot.view.width";
    public static final String WIPE_PROPERTY = "feature.bot.view.wipe";

    private static volatile BotViewConfig current = new BotViewConfig(ImageContext.DEFAULT_WIDTH, false);

    private final int imageWidth;
    private final boolean wipeOnCommand;

    public BotViewConfig() {
        this(Integer.getInteger(WIDTH_PROPERTY, ImageContext.DEFAULT_WIDTH), Boolean.getBoolean(WIPE_PROPERTY));
        current = this;
    }

    private BotViewConfig(int imageWidth, boolean wipeOnCommand) {
        this.imageWidth = imageWidth > 0 ? imageWidth : ImageContext.DEFAULT_WIDTH;
        this.wipeOnCommand = wipeOnCommand;
    }

    public static BotViewConfig current() {
        return current;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public boolean isWipeOnCommand() {
        return wipeOnCommand;
    }

    /** The image size of these settings. */
    public ImageContext toImageContext() {
        return new ImageContext(imageWidth);
    }
}
