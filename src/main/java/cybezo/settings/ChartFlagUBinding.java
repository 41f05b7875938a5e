/*
 * Adapts one boolean chart flag to ChartBooleanSetting. Unlike the static-helper bindings, it
 * reads and writes through the settings object returned by ChartWindowConfig.settingsOf, then
 * applyTo copies that value onward.
 */
package cybezo.settings;

import belvalio.chart.TwsChartSettings;

class ChartFlagUBinding extends ChartBooleanSetting
{
    @Override public void setValue(boolean value)
    {
        ChartWindowConfig.settingsOf(this.config).setFlagU(value);
    }

    @Override public boolean getValue()
    {
        return ChartWindowConfig.settingsOf(this.config).isFlagU();
    }

    /**
     * Fetches the settings object again on each read rather than holding it.
     */
    @Override public void applyTo(TwsChartSettings settings)
    {
        settings.setFlagU(this.getValue());
    }

    final ChartWindowConfig config;

    ChartFlagUBinding(ChartWindowConfig xconfig)
    {
        config = xconfig;
    }
}
