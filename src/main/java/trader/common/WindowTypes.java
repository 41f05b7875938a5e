package trader.common;

/**
 * Kinds of top-level windows; the kind names the window's stored settings and its entry in the
 * window lists.
 */
public enum WindowTypes {
    ALLOCATION_TOOL("allocationTool");

    private final String m_settingsKey;

    WindowTypes(String settingsKey) {
        m_settingsKey = settingsKey;
    }

    /** Key under which windows of this kind store their settings. */
    public String getSettingsKey() {
        return m_settingsKey;
    }
}
