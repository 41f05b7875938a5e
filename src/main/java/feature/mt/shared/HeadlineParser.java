package feature.mt.shared;

import java.util.concurrent.atomic.AtomicBoolean;

import feature.rss.HeadlineAttributes;

/**
 * Reads a news headline as the news server sends it: markup around the text is dropped, a
 * leading "*" marks a highlighted (hot) story, and the plain text becomes the story's headline.
 */
public final class HeadlineParser {
    /** Marks a highlighted headline. */
    public static final String HIGHLIGHT_MARK = "*";

    private HeadlineParser() {
    }

    /**
     * Fills the builder from the headline. In strict mode a headline that is empty after cleaning
     * leaves the builder's headline unset.
     */
    public static void parse(String headline, HeadlineAttributes builder, AtomicBoolean strict) {
        if (headline == null) {
            return;
        }
        String text = headline.replaceAll("<[^>]*>", " ").replace("&nbsp;", " ").replace("&amp;", "&")
            .replaceAll("\\s+", " ").trim();
        if (text.startsWith(HIGHLIGHT_MARK)) {
            builder.setHighlighted(true);
            text = text.substring(HIGHLIGHT_MARK.length()).trim();
        }
        if (text.isEmpty() && strict != null && strict.get()) {
            return;
        }
        builder.setSource(text);
    }
}
