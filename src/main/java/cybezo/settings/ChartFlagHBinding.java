/*
 * Adapts one boolean chart flag in a ChartWindowConfig to ChartBooleanSetting. Reads and writes go
 * through static ChartWindowConfig helpers, and applyTo copies the result onto a TwsChartSettings.
 */
package cybezo.settings;

import belvalio.chart.TwsChartSettings;

class ChartFlagHBinding extends ChartBooleanSetting
{
    @Override public void setValue(boolean value)
    {
        ChartWindowConfig.setFlagH(this.config, value);
    }

    @Override public boolean getValue()
    {
        return ChartWindowConfig.isFlagH(this.config);
    }

    /**
     * Pushes the value currently stored in the config, not a cached one, onto the given chart
     * settings.
     */
    @Override public void applyTo(TwsChartSettings settings)
    {
        settings.setFlagH(this.getValue());
    }

    final ChartWindowConfig config;

    ChartFlagHBinding(ChartWindowConfig xconfig)
    {
        config = xconfig;
    }
}
