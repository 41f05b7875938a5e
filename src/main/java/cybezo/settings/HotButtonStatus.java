/*
 * Lists where a hot button may be shown. Each constant keeps a fixed tag, which find matches
 * against stored text and toString translates for display.
 */
package cybezo.settings;

import ji18n.Language;

import jutils.StringUtils;

public enum HotButtonStatus {
    HIDDEN("Hidden"),
    TOOLBAR("Toolbar"),
    IN_CHART_FRAME("In_Chart_Frame");

    private final String m_tag;

    public String tag() {
        return m_tag;
    }

    HotButtonStatus(String tag) {
        this.m_tag = tag;
    }

    /**
     * Returns the tag passed through Language.translate, while find compares against the raw tag.
     */
    @Override public String toString() {
        return Language.translate(m_tag);
    }

    public static HotButtonStatus find(String val) {
        HotButtonStatus result = HotButtonStatus.TOOLBAR;

        // falls back to TOOLBAR when no tag matches
        for (HotButtonStatus b : values()) {
            // The first constant whose raw tag matches wins and the loop stops there.
            if (StringUtils.equal(b.m_tag, val) ) {
                result = b;
                break;
            }
        }

        return result;
    }
}
