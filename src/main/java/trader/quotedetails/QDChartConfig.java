/*
 * Mutable holder of chart settings as strings, with bean-style getters and setters plus short
 * accessors that return the same values. The no-argument constructor leaves every field null for
 * the setters to fill.
 */
package trader.quotedetails;

import mivalia.DontObfuscate;

/**
 * Chart configuration: period, type, content, upgraded content and security type.
 */
public class QDChartConfig implements DontObfuscate {

    public String getPeriod() {
        return m_period;
    }

    public String getType() {
        return m_type;
    }

    public String getContent() {
        return m_content;
    }

    public String getContentUpgraded() {
        return m_contentUpgraded;
    }

    /**
     * The short accessors delegate to the getters, so both forms return the same values.
     */
    public String period() { return getPeriod(); }

    public String type() { return getType(); }

    public String content() { return getContent(); }

    public String contentUpgraded() { return getContentUpgraded(); }

    public String getSecType() {
        return m_secType;
    }

    public void setPeriod(String m_period) {
        this.m_period = m_period;
    }

    public void setType(String m_type) {
        this.m_type = m_type;
    }

    public void setContent(String m_content) {
        this.m_content = m_content;
    }

    public void setContentUpgraded(String m_contentUpgraded) {
        this.m_contentUpgraded = m_contentUpgraded;
    }

    public void setSecType(String m_secType) {
        this.m_secType = m_secType;
    }

    private String m_period;
    private String m_type;
    private String m_content;
    private String m_contentUpgraded;
    private String m_secType;

    public QDChartConfig() {
    }

    /**
     * The security type is not taken here and stays null until setSecType is called.
     */
    public QDChartConfig(String period,
                        String type,
                        String content,
                        String contentUpgraded) {
        m_period = period;
        m_type = type;
        m_content = content;
        m_contentUpgraded = contentUpgraded;
    }
}
