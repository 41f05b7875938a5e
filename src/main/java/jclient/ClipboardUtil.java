package jclient;

/**
 * The text the application copied for its own paste: a ticker list copied from a page is kept here
 * so a paste into a ticker field can take it.
 */
public final class ClipboardUtil {

    private static volatile String clipboardText;

    private ClipboardUtil() {
    }

    /** Keeps the text for the next paste; null clears it. */
    public static void setClipboardText( String text) {
        clipboardText = text;
    }

    /** The text held for pasting, or null when nothing was copied. */
    public static String getClipboardText() {
        return clipboardText;
    }

    /** True when text is held for pasting. */
    public static boolean canPaste() {
        String text = clipboardText;
        return text != null && !text.isEmpty();
    }

    public static void clear() {
        clipboardText = null;
    }
}
