package feature.marketdata.client;

import java.util.Locale;

/**
 * Puts HTML message text into a full document: an html element holding a body element.
 */
public final class HtmlFormatter {

    private static final String HTML_OPEN = "<html>";
    private static final String HTML_CLOSE = "</html>";

    private HtmlFormatter() {
    }

    /** True when the text already holds a body inside its html element. */
    public static boolean isWrapped(String text) {
        if (text == null) {
            return false;
        }
        String lower = text.trim().toLowerCase(Locale.ROOT);
        return lower.startsWith(HTML_OPEN) && lower.contains("<body") && lower.endsWith(HTML_CLOSE);
    }

    /** Returns the text as {@code <html><body>...</body></html>}, dropping its own html tags first. */
    public static String wrap(String text) {
        String inner = text == null ? "" : text.trim();
        String lower = inner.toLowerCase(Locale.ROOT);
        if (lower.startsWith(HTML_OPEN)) {
            inner = inner.substring(HTML_OPEN.length());
            lower = lower.substring(HTML_OPEN.length());
        }
        if (lower.endsWith(HTML_CLOSE)) {
            inner = inner.substring(0, inner.length() - HTML_CLOSE.length());
        }
        return HTML_OPEN + "<body>" + inner + "</body>" + HTML_CLOSE;
    }
}
