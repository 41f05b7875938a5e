package feature.rss.newswire;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import feature.rss.NewsItem;

/**
 * Text of news stories as the news wire presents them outside its own table: the headline on one
 * line, and the body followed by a line naming when and where the story was published.
 */
public final class NewswireFormatter {

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm";

    private NewswireFormatter() {
    }

    /**
     * The story's headline; with the source, prefixed by the code of the feed it came from, for
     * example "[RSS] Markets open higher".
     */
    public static String formatHeadline(NewsItem item, boolean withSource) {
        String headline = item.getHeadline().trim();
        if (withSource) {
            String code = sourceCode(item);
            if (!code.isEmpty()) {
                return "[" + code + "] " + headline;
            }
        }
        return headline;
    }

    /**
     * Appends the story's body to the buffer and returns the buffer's text. Words of the highlight
     * (when given) are set in bold; with the footer, a line with the publication time and the
     * feed's copyright follows the body.
     */
    public static String formatBody(NewsItem item, StringBuilder out, boolean withFooter, String highlight) {
        out.append(highlight(item.getBody(), highlight));
        if (withFooter) {
            String footer = footer(item);
            if (!footer.isEmpty()) {
                out.append("<br>").append(footer);
            }
        }
        return out.toString();
    }

    private static String highlight(String text, String words) {
        if (words == null || words.trim().isEmpty()) {
            return text;
        }
        String result = text;
        for (String word : words.trim().split("\\s+")) {
            Pattern pattern = Pattern.compile(Pattern.quote(word), Pattern.CASE_INSENSITIVE);
            result = pattern.matcher(result).replaceAll(m -> "<b>" + Matcher.quoteReplacement(m.group()) + "</b>");
        }
        return result;
    }

    private static String footer(NewsItem item) {
        StringBuilder footer = new StringBuilder();
        Date time = item.getTime();
        if (time != null) {
            footer.append(new SimpleDateFormat(TIME_PATTERN, Locale.US).format(time));
        }
        NewsFeed feed = item.getProvider();
        if (feed != null && feed.copyright() != null) {
            String copyright = feed.copyright().getText();
            if (copyright != null && !copyright.isEmpty()) {
                if (footer.length() > 0) {
                    footer.append(" - ");
                }
                footer.append(copyright);
            }
        }
        return footer.toString();
    }

    private static String sourceCode(NewsItem item) {
        NewsFeed feed = item.getProvider();
        String code = feed == null ? null : feed.sourceCode();
        return code == null ? "" : code;
    }
}
