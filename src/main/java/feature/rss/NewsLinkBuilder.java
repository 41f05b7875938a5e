package feature.rss;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Builds the address of a news article from the link of its feed and the article's id.
 */
public final class NewsLinkBuilder {

    /** Placeholder a feed link may hold for the article id. */
    static final String ID_PLACEHOLDER = "{id}";
    /** Query parameter the id is sent in when the link has no place for it. */
    static final String ID_PARAMETER = "id";

    private NewsLinkBuilder() {
    }

    /**
     * The link with the article id filled in: in place of the placeholder, after a link ending in
     * "=", or else as the id query parameter. Without an id the link is returned as it is; without
     * a link the result is empty.
     */
    public static String build(String link, String articleId) {
        if (link == null || link.trim().isEmpty()) {
            return "";
        }
        String base = link.trim();
        if (articleId == null || articleId.isEmpty()) {
            return base;
        }
        String id = URLEncoder.encode(articleId, StandardCharsets.UTF_8);
        if (base.contains(ID_PLACEHOLDER)) {
            return base.replace(ID_PLACEHOLDER, id);
        }
        if (base.endsWith("=")) {
            return base + id;
        }
        char separator = base.indexOf('?') < 0 ? '?' : '&';
        return base + separator + ID_PARAMETER + '=' + id;
    }
}
