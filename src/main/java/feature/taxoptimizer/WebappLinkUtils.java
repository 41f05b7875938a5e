package feature.taxoptimizer;

import jclient.ClientConfig;
import jclient.ClientContext;

import jutils.StringUtils;

/**
 * Builds the addresses of the web applications the client shows. The host comes from the
 * settings ("webappUrl"); each client type and each application may add a path of its own
 * ("webappPath.&lt;name&gt;"), so no address is fixed in the code.
 */
public class WebappLinkUtils {

    /** Settings key of the web applications' base address. */
    public static final String BASE_URL_KEY = "webappUrl";

    /** Prefix of the settings keys that hold a path below the base address. */
    public static final String PATH_KEY_PREFIX = "webappPath.";

    /** The kind of client a web application is opened from. */
    public enum ClientType {
        DESKTOP("desktop"),
        MOBILE("mobile"),
        WEB("web");

        private final String key;

        ClientType(String key) {
            this.key = key;
        }

        /** The name the client type goes by in settings and addresses. */
        public String key() {
            return this.key;
        }
    }

    protected WebappLinkUtils() {
    }

    /** The base address of the web applications, without a trailing slash; empty when unset. */
    public static String getBaseUrl() {
        return trimSlash(StringUtils.nullToEmpty(config().getText(BASE_URL_KEY)));
    }

    /**
     * The address of the web applications for the client type under the given base: the base,
     * then the client type's own path if the settings give one.
     */
    public static StringBuilder createUrlBuilder(ClientType type, String baseUrl) {
        StringBuilder sb = new StringBuilder(trimSlash(StringUtils.nullToEmpty(baseUrl)));
        appendPath(sb, type == null ? null : type.key());
        return sb;
    }

    /** As createUrlBuilder, followed by the path the settings give the named application. */
    protected static StringBuilder createAppUrl(ClientType type, String baseUrl, String appName) {
        StringBuilder sb = createUrlBuilder(type, baseUrl);
        appendPath(sb, appName);
        return sb;
    }

    /** Appends "/path" for the settings path of the name; nothing when none is set. */
    private static void appendPath(StringBuilder sb, String name) {
        if (name == null) {
            return;
        }
        String path = StringUtils.nullToEmpty(config().getText(PATH_KEY_PREFIX + name)).trim();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (!path.isEmpty()) {
            sb.append('/').append(trimSlash(path));
        }
    }

    static String trimSlash(String url) {
        String s = url.trim();
        while (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    private static ClientConfig config() {
        return ClientContext.getInstance().getConfig();
    }
}
