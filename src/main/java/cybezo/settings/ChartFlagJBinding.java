/*
 * Adapts one boolean chart flag in a ChartWindowConfig to ChartBooleanSetting. Reads and writes go
 * through static ChartWindowConfig helpers, and applyTo copies the result onto a TwsChartSettings.
 */
package cybezo.settings;

import belvalio.chart.TwsChartSettings;

class ChartFlagJBinding extends ChartBooleanSetting
{
    @Override public void setValue(boolean value)
    {
        ChartWindowConfig.setFlagJ(this.config, value);
    }

    @Override public boolean getValue()
    {
        return ChartWindowConfig.isFlagJ(this.config);
    }

    /**
     * Reads the flag from the config at call time, so later setValue calls show up on the next
     * apply.
     */
    @Override public void applyTo(TwsChartSettings settings)
    {
        settings.setFlagJ(this.getValue());
    }

    final ChartWindowConfig config;

    ChartFlagJBinding(ChartWindowConfig xconfig)
    {
        config = xconfig;
    }
}
