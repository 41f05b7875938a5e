/*
 * Kinds of telemetry source, each with a short prefix ending in '@' that goes in front of tag
 * text; productSourceTag uses 'P@'.
 */
package feature.telemetry;

public enum TelemetryUtils$SourceType {
    WINDOW_SOURCE("W@"),
    COMPONENT_TREE_SOURCE("C@"),
    HOTKEY_SOURCE("H@"),
    ACTION_SOURCE("A@"),
    ORDER_ACTION("O@"),
    NEWS_SOURCE("N@"),
    PRODUCT_SOURCE("P@"),
    MENU_SOURCE("M@"),
    VIDEO_SOURCE("V@");

    private final String m_prefix;

    public String prefix() {
        return m_prefix;
    }

    TelemetryUtils$SourceType(String prefix) {
        m_prefix = prefix;
    }
}
