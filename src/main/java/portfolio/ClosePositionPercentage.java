/*
 * Enumerates the close-position percentages shown to users, each with a label tag and a percent.
 * It maps a percent back to a constant, falling back to CUSTOM.
 */
package portfolio;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

import jutils.StringUtils;

public enum ClosePositionPercentage {
    /**
     * NULL holds Integer.MAX_VALUE, so findByPercent returns it only for that exact value;
     * VALID_ITEMS leaves it out.
     */
    NULL(Tags.EMPTY, Integer.MAX_VALUE),
    CLOSE_100(Tags.CLOSE, 100),
    CLOSE_75(Tags.CLOSE, 75),
    CLOSE_50(Tags.CLOSE, 50),
    CLOSE_25(Tags.CLOSE, 25),
    CUSTOM(Tags.CUSTOM, 0);

    public static final ClosePositionPercentage VALID_ITEMS[] = {
            ClosePositionPercentage.CLOSE_100,
            ClosePositionPercentage.CLOSE_75,
            ClosePositionPercentage.CLOSE_50,
            ClosePositionPercentage.CLOSE_25,
            ClosePositionPercentage.CUSTOM
    };

    private final Tag m_actionNameTag;
    private final int m_percent;
    private String m_displayName;


    public int percent() {
        return m_percent;
    }


    ClosePositionPercentage(Tag actionNameTag, int percent) {
        m_actionNameTag = actionNameTag;
        m_percent = percent;
    }

    @Override
    public String toString() {
        return getOrCreateDisplayName();
    }

    /**
     * Built once on the first call and then reused. NULL shows the bare tag text and CUSTOM the
     * tag text with " %". The others show the tag text, a space and the formatted percent, e.g.
     * CLOSE_75 gives the close text followed by the formatted 75.
     */
    private String getOrCreateDisplayName() {
        if (m_displayName == null)
            switch (this) {
                case NULL:
                    m_displayName = m_actionNameTag.text();
                    break;
                case CUSTOM:
                    m_displayName = m_actionNameTag.textWith(" %");
                    break;
                default:
                    m_displayName =  m_actionNameTag.text() + " " + StringUtils.formatNumber(m_percent);
                    break;
            }
        return m_displayName;
    }



    /**
     * Returns the first constant whose percent matches: 50 gives CLOSE_50. 60 finds none and falls
     * back to CUSTOM, and 0 also gives CUSTOM because CUSTOM holds 0.
     */
    public static ClosePositionPercentage findByPercent(int percent) {
        ClosePositionPercentage closePos = null;
        for (ClosePositionPercentage cp : values()) {
            if (cp.percent() == percent) {
                closePos = cp;
                break;
            }
        }
        if (closePos == null)
            closePos = CUSTOM;
        return closePos;
    }
}
