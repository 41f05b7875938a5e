package cybezo.settings;

import belvalio.chart.TwsChartSettings;

/**
 * An on/off chart setting kept in the window config and copied into a chart's settings.
 * Subclasses implement either the flag or the value pair; each pair defaults to the other.
 */
abstract class ChartBooleanSetting {

    /** Sets the setting in the window config. */
    public void setFlag(boolean enabled) {
        setValue(enabled);
    }

    /** The setting as stored in the window config. */
    public boolean getFlag() {
        return getValue();
    }

    public void setValue(boolean value) {
        setFlag(value);
    }

    public boolean getValue() {
        return getFlag();
    }

    /** Switches the setting and returns its new state. */
    public boolean toggle() {
        boolean value = !getFlag();
        setFlag(value);
        return value;
    }

    /** Copies the setting into the chart's settings. */
    public abstract void applyTo(TwsChartSettings chartSettings);
}
