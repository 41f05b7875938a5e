package feature.search;

import java.util.Locale;

/**
 * The text a search runs for. Matching ignores case and surrounding blanks.
 */
public final class SearchQuery {
    private final String text;

    public SearchQuery(String text) {
        this.text = text == null ? "" : text.trim();
    }

    public String getText() {
        return text;
    }

    public boolean isEmpty() {
        return text.isEmpty();
    }

    /** Whether the name contains the query's text; an empty query matches every name. */
    public boolean matches(String name) {
        return name != null && name.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
    }

    @Override
    public String toString() {
        return text;
    }
}
