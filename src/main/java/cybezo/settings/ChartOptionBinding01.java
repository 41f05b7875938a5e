/*
 * Binds one boolean chart option to ChartWindowConfig: setFlag and getFlag go through static
 * option01 accessors on the held config, and applyTo copies the stored value into
 * TwsChartSettings.
 */
package cybezo.settings;

import belvalio.chart.TwsChartSettings;

class ChartOptionBinding01 extends ChartBooleanSetting {
    ChartOptionBinding01(ChartWindowConfig config) {
        this.config = config;
    }
    
    @Override
    public void setFlag(boolean enabled) {
        ChartWindowConfig.setOption01( config, enabled);
    }

    @Override
    public boolean getFlag() {
        return ChartWindowConfig.isOption01( config);
    }

    @Override
    public void applyTo(TwsChartSettings chartSettings) {
        chartSettings.setOption01( getFlag() );
    }
    
    final ChartWindowConfig config;
}
