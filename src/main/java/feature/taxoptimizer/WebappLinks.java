package feature.taxoptimizer;

import jutils.StringUtils;

/**
 * Addresses of the help web applications opened from tool links: the questions-and-answers pages
 * and the support ticket page. Like the other web applications they start at the base address
 * from the settings (see WebappLinkUtils).
 */
public final class WebappLinks extends WebappLinkUtils {

    private WebappLinks() {
    }

    /** The environment the addresses are built for: the configured base address. */
    public static String getEnvironment() {
        return getBaseUrl();
    }

    /** The questions-and-answers pages. */
    public static StringBuilder getFaqUrl(ClientType type, String env) {
        return createAppUrl(type, env, "faq");
    }

    /** The support ticket page. */
    public static StringBuilder getIbotTicketUrl(ClientType type, String env) {
        return createAppUrl(type, env, "ticket");
    }

    /**
     * The link followed by the path, with exactly one "/" between them; the link alone when the
     * path is empty. A query string of the link is kept after the path.
     */
    public static String appendPath(String link, String path) {
        if (StringUtils.isEmptyText(path)) {
            return link;
        }
        String base = StringUtils.nullToEmpty(link);
        String query = "";
        int queryStart = base.indexOf('?');
        if (queryStart >= 0) {
            query = base.substring(queryStart);
            base = base.substring(0, queryStart);
        }
        String tail = path.trim();
        while (tail.startsWith("/")) {
            tail = tail.substring(1);
        }
        return trimSlash(base) + "/" + tail + query;
    }
}
