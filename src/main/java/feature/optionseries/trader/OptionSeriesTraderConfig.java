package feature.optionseries.trader;

import feature.optionseries.OptionSeriesConfig;
import feature.optionseries.OptionSeriesHelpers.ColorStrikeScheme;
import feature.optionseries.OptionSeriesHelpers.ColorStrikeStdStep;

/**
 * Settings of the option series trader: those of the option series, with strike colouring that the
 * user may switch on and off.
 */
public class OptionSeriesTraderConfig extends OptionSeriesConfig {

    private boolean m_colorStrikes;

    public ColorStrikeScheme getScheme() {
        return getColorStrikeScheme();
    }

    public void setScheme(ColorStrikeScheme scheme) {
        setColorStrikeScheme(scheme);
    }

    public ColorStrikeStdStep getStep() {
        return getColorStrikeStdStep();
    }

    public void setStep(ColorStrikeStdStep step) {
        setColorStrikeStdStep(step);
    }

    /** Whether strikes are coloured by their distance from the underlying price. */
    public boolean isCheckBoxSelected() {
        return m_colorStrikes;
    }

    public void setCheckBoxSelected(boolean selected) {
        m_colorStrikes = selected;
        fireChanged();
    }
}
