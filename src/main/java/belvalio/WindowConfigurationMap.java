package belvalio;

/**
 * Window configurations are stored under a key made of the window's tag and, for windows of
 * which several exist, a second tag that tells them apart.
 */
public final class WindowConfigurationMap {

    private static final char SEPARATOR = '.';

    private WindowConfigurationMap() {
    }

    /** The key of a window: its tag, followed by the second tag when there is one. */
    public static String buildKey(String tag, String secondaryTag) {
        String base = tag == null ? "" : tag;
        return secondaryTag == null || secondaryTag.isEmpty() ? base : base + SEPARATOR + secondaryTag;
    }
}
