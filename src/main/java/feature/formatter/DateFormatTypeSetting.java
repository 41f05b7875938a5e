/*
 * Pairs a DateFormatSetting with a flag saying whether the type has its own format. copy
 * deep-copies through DateFormatSetting.copy, so m_format must not be null there.
 */
package feature.formatter;

import mivalia.DontObfuscate;

/**
 * Helper wrapper for a date format type, remembering whether it was already
 * customized.
 */
public class DateFormatTypeSetting implements DontObfuscate {

    private boolean m_custom;
    private DateFormatSetting m_format;

    public boolean isCustom() {
        return m_custom;
    }

    public DateFormatSetting getFormat() {
        return m_format;
    }

    public void setCustom(boolean custom) {
        m_custom = custom;
    }

    public void setFormat(DateFormatSetting format) {
        m_format = format;
    }

    private DateFormatTypeSetting() {
    }

    public DateFormatTypeSetting(boolean custom, DateFormatSetting format) {
        m_custom = custom;
        m_format = format;
    }

    public DateFormatTypeSetting copy() {
        return new DateFormatTypeSetting(m_custom, m_format.copy());
    }

    /**
     * @return {@code true} if the stored format was changed
     */
    public boolean setFormatIfChanged(DateFormatSetting format) {
        // A null argument changes nothing, and an empty slot takes a copy rather than the caller's
        // instance. Otherwise copyFrom reports whether the order, styles or options differed.
        if (format == null) {
            return false;
        } else if (m_format == null) {
            m_format = format.copy();
            return true;
        }
        return m_format.copyFrom(format);
    }
}
