package feature.bot;

/**
 * Small helpers of the bot's command code.
 */
public final class BotUtils {

    private BotUtils() {
    }

    /**
     * The constant named by the text, in any case; a prefix ending in ':' is skipped, so
     * "survey:PDT_RESTRICTION" names PDT_RESTRICTION. Null when no constant has the name.
     */
    public static <E extends Enum<E>> E parseEnum(String text, E[] values) {
        if (text == null) {
            return null;
        }
        String name = text.substring(text.lastIndexOf(':') + 1).trim();
        for (E value : values) {
            if (value.name().equalsIgnoreCase(name)) {
                return value;
            }
        }
        return null;
    }
}
