/*
 * Lists the sources an event's contract can come from. Each source has a priority number, a filter
 * source string, a languageTag string and a color returned by fg(). getByFilterSource maps a
 * filter string back to its constant.
 */
package feature.calendars.shared.lib;

import java.awt.Color;

import jutils.StringUtils;

public enum EventContractSource {

    PORTFOLIO(1, "portfolio", "Portfolio_company", new Color(82, 173, 230)),
    WATCHLIST(2, "watchlist", "Watchlist_company", new Color(251,99,98)),
    RECENTLY_HELD(4, "recently_held", "Recently_held_company", new Color(237,245,30)),
    COMPETITIOR(5, "competitors", "Competitors_company", new Color(60, 197, 125)),
    /**
     * UNDEFINED is the fallback. Priorities run 1, 2, 4, 5, 6 in declaration order.
     */
    UNDEFINED(6, StringUtils.DEFAULT_TEXT, "Undefined", Color.GRAY);

    private final int m_priority;
    private final Color m_fg;
    private final String m_filterSource;
    private final String m_languageTag;

    public int priority() {
        return m_priority;
    }

    public Color fg() {
        return m_fg;
    }

    public String filterSource() {
        return m_filterSource;
    }

    public String languageTag() {
        return m_languageTag;
    }

    EventContractSource(int priority, String filterSource, String languageTag, Color fg) {
        m_priority = priority;
        m_filterSource = filterSource;
        m_languageTag = languageTag;
        m_fg = fg;
    }

    public static EventContractSource getByFilterSource(String source) {
        // Scans the constants in declaration order and returns the first whose filter source
        // equals source by StringUtils.equals. If none matches, the result is UNDEFINED:
        // "watchlist" gives WATCHLIST, while "holdings" gives UNDEFINED.
        EventContractSource result = UNDEFINED;
        for (EventContractSource item: values()) {
            if (StringUtils.equals(item.filterSource(), source)) {
                result = item;
                break;
            }
        }
        return result;
    }
}
