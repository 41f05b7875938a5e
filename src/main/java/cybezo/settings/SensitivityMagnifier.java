/*
 * Three sensitivity levels, each tying a display tag to an axis ratio and a magnification factor,
 * with LOW having the smallest of both and HIGH the largest. fromTag matches by Tag equality and
 * fromTagValue by the tag's value string, ignoring case. Both scan values() in declaration order
 * and return null for a null argument or when nothing matches.
 */
package cybezo.settings;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * 定义灵敏度对应的轴比例和放大倍数.
 */
public enum SensitivityMagnifier {
    LOW(Tags.SENSITIVITY_LOW, 65, 1), MEDIUM(Tags.SENSITIVITY_MEDIUM, 400, 2), HIGH(Tags.SENSITIVITY_HIGH, 800, 3);
    private Tag m_tag;
    private int m_axisRatio;
    private int m_magnifier;

    private SensitivityMagnifier(Tag t, int axisRatio, int magnifier) {
        m_tag = t;
        m_magnifier = magnifier;
        m_axisRatio = axisRatio;
    }

    public Tag tag() {
        return m_tag;
    }

    public int axisRatio() {
        return m_axisRatio;
    }

    public int magnifier() {
        return m_magnifier;
    }

    public static SensitivityMagnifier fromTag(Tag t) {
        if (t != null) {
            for (SensitivityMagnifier v : SensitivityMagnifier.values()) {
                if (t.equals(v.tag())) { return v; }
            }
        }
        return null;
    }

    public static SensitivityMagnifier fromTagValue(String tv) {
        if (tv != null) {
            for (SensitivityMagnifier v : SensitivityMagnifier.values()) {
                if (v.tag().value().equalsIgnoreCase(tv)) {
                    return v;
                }
            }

        }
        return null;
    }
}
