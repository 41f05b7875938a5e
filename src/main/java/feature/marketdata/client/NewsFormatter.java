package feature.marketdata.client;

import java.util.regex.Pattern;

/**
 * Turns a news headline into the single line a table cell shows: markup removed, common entities
 * decoded and runs of white space (line breaks included) joined into one space.
 */
public final class NewsFormatter {

    private static final Pattern TAG = Pattern.compile("<[^>]*>");
    private static final Pattern SPACE = Pattern.compile("\\s+");

    private NewsFormatter() {
    }

    /** The headline as one plain line; empty for none. */
    public static String format(String headline) {
        if (headline == null || headline.isEmpty()) {
            return "";
        }
        String text = TAG.matcher(headline).replaceAll(" ");
        text = text.replace("&nbsp;", " ")
                   .replace("&lt;", "<")
                   .replace("&gt;", ">")
                   .replace("&quot;", "\"")
                   .replace("&#39;", "'")
                   .replace("&amp;", "&");
        return SPACE.matcher(text).replaceAll(" ").trim();
    }
}
