package feature.marketdata.client;

/**
 * Makes window titles out of news headlines: one plain line, cut at a word boundary when longer
 * than a title bar can show.
 */
public final class MarketDataTitles {

    /** Longest title kept in full. */
    static final int MAX_LENGTH = 80;
    private static final String ELLIPSIS = "...";

    private MarketDataTitles() {
    }

    /** The title for the headline; empty for none. */
    public static String toTitle(String headline) {
        String text = NewsFormatter.format(headline);
        if (text.length() <= MAX_LENGTH) {
            return text;
        }
        int cut = text.lastIndexOf(' ', MAX_LENGTH - ELLIPSIS.length());
        if (cut <= 0) {
            cut = MAX_LENGTH - ELLIPSIS.length();
        }
        return text.substring(0, cut).trim() + ELLIPSIS;
    }
}
