package trader.common.cheatsheet;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import jfix.PresetValueHandle;

/**
 * The addresses the cheat sheet links open. Each is configured under its key (for example with
 * -Dcheatsheet.tour.url=...); an address that is not configured is null, and the panels then show
 * the link as plain text or only log the click.
 */
final class CheatSheetLinks {

    static final String ORDERS = "cheatsheet.orders.url";
    static final String QUICK_START = "cheatsheet.quickstart.url";
    static final String TOUR = "cheatsheet.tour.url";
    static final String VIDEO = "cheatsheet.video.url";
    static final String CUSTOMIZE = "cheatsheet.customize.url";
    static final String FUND_ACCOUNT = "cheatsheet.fundaccount.url";
    static final String SHELL = "cheatsheet.shell.url";
    static final String SHELL_ALT = "cheatsheet.shell.alt.url";
    /** The advisor's own page, shown with the advisor section. */
    static final String PRIMARY_PRESET = "cheatsheet.advisor.url";
    /** A second video the advisor chose. */
    static final String VIDEO_PRESET = "cheatsheet.advisor.video.url";
    /** The advisor's tool page. */
    static final String TOOL_PRESET = "cheatsheet.advisor.tool.url";

    private static final String[] KEYS = { ORDERS, QUICK_START, TOUR, VIDEO, CUSTOMIZE, FUND_ACCOUNT, SHELL,
            SHELL_ALT, PRIMARY_PRESET, VIDEO_PRESET, TOOL_PRESET };

    private final Map<String, String> urls;

    CheatSheetLinks(Map<String, String> urls) {
        this.urls = new HashMap<>(urls);
    }

    /** The links configured in the system properties. */
    static CheatSheetLinks fromSystemProperties() {
        return from(System.getProperties());
    }

    /** The links configured in the properties; blank values count as not configured. */
    static CheatSheetLinks from(Properties properties) {
        Map<String, String> urls = new HashMap<>();
        for (String key : KEYS) {
            String value = properties.getProperty(key);
            if (value != null && !value.trim().isEmpty()) {
                urls.put(key, value.trim());
            }
        }
        return new CheatSheetLinks(urls);
    }

    /** The address configured under the key; null when none is. */
    String get(String key) {
        return urls.get(key);
    }

    String getOrdersUrl() {
        return get(ORDERS);
    }

    String getQuickStartUrl() {
        return get(QUICK_START);
    }

    String getTourUrl() {
        return get(TOUR);
    }

    String getVideoUrl() {
        return get(VIDEO);
    }

    String getCustomizeUrl() {
        return get(CUSTOMIZE);
    }

    String getFundAccountUrl() {
        return get(FUND_ACCOUNT);
    }

    /** The tour of the shell partitions. */
    String getShellUrl() {
        return get(SHELL);
    }

    /** The help page of the shell partitions. */
    String getShellAltUrl() {
        return get(SHELL_ALT);
    }

    PresetValueHandle getPrimaryPreset() {
        return new PresetValueHandle(get(PRIMARY_PRESET));
    }

    PresetValueHandle getVideoPreset() {
        return new PresetValueHandle(get(VIDEO_PRESET));
    }

    PresetValueHandle getToolPreset() {
        return new PresetValueHandle(get(TOOL_PRESET));
    }
}
