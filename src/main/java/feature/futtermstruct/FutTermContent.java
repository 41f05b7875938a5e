package feature.futtermstruct;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

import feature.volatilitylab.base.CustomDaysContent;

/**
 * Saved settings of a futures term structure tab: the dates whose curves the chart compares.
 * Copies of the tab start with fresh settings.
 */
public class FutTermContent extends AbstractContent {

    private static final long serialVersionUID = 1L;

    private CustomDaysContent m_customDays = new CustomDaysContent();

    /** Whether the chart highlights the last trade dates (the first chart flag). */
    private boolean m_highlightLtd;

    /** Whether the chart shows tooltips (the second chart flag). */
    private boolean m_showTooltips = true;

    /** Whether the chart highlights the last trade dates. */
    public boolean isFlag() {
        return m_highlightLtd;
    }

    public void setFlag(boolean highlightLtd) {
        m_highlightLtd = highlightLtd;
    }

    /** Whether the chart shows tooltips. */
    public boolean isSecondFlag() {
        return m_showTooltips;
    }

    public void setSecondFlag(boolean showTooltips) {
        m_showTooltips = showTooltips;
    }

    /** The dates the chart compares. */
    public CustomDaysContent getCustomDays() {
        return m_customDays;
    }

    /** Takes the dates the chart compares; null restores the default dates. */
    public void setCustomDays(CustomDaysContent customDays) {
        if (customDays == null) {
            customDays = new CustomDaysContent();
            customDays.fillDefaultDays();
        }
        m_customDays = customDays;
    }

    @Override
    public ContentCopySettings getCopySettings() {
        return ContentCopySettings.DO_NOT_COPY;
    }

    /** Back to the default dates. */
    @Override
    public void reset() {
        setCustomDays(null);
        refresh();
    }
}
