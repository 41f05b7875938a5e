package feature.bot.statemachine;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Helpers of the bot's state machine.
 */
public final class StateMachineUtils {

    /** Prefix of links that are handled inside the application rather than in a browser. */
    private static final String INTERNAL_PREFIX = "int:";
    /** The host of links that carry a bot command. */
    private static final String DEFAULT_HOST = "bot";

    private StateMachineUtils() {
    }

    /**
     * An internal link that, when followed, runs the bot command given as JSON: e.g.
     * "int:bot?pageId=7&amp;command=%7B...%7D". A null host means the bot itself; a null or empty page id
     * or command is left out. Parameter values are URL encoded.
     */
    public static String buildUrl(String host, String pageId, String command) {
        StringBuilder url = new StringBuilder(INTERNAL_PREFIX).append(host == null || host.isEmpty() ? DEFAULT_HOST : host);
        char separator = '?';
        if (pageId != null && !pageId.isEmpty()) {
            url.append(separator).append("pageId=").append(URLEncoder.encode(pageId, StandardCharsets.UTF_8));
            separator = '&';
        }
        if (command != null && !command.isEmpty()) {
            url.append(separator).append("command=").append(URLEncoder.encode(command, StandardCharsets.UTF_8));
        }
        return url.toString();
    }
}
