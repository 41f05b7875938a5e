/*
 * Binds one boolean chart option to ChartWindowConfig: setFlag and getFlag go through static
 * option12 accessors on the held config, and applyTo copies the stored value into
 * TwsChartSettings.
 */
package cybezo.settings;

import belvalio.chart.TwsChartSettings;

class ChartOptionBinding12 extends ChartBooleanSetting {
    
    ChartOptionBinding12(ChartWindowConfig config) {
        this.config = config;
    }
    
    @Override
    public void setFlag(boolean enabled) {
        ChartWindowConfig.setOption12( config, enabled);
    }

    @Override
    public boolean getFlag() {
        return ChartWindowConfig.isOption12( config);
    }

    @Override
    public void applyTo(TwsChartSettings chartSettings) {
        chartSettings.setOption12( getFlag() );
    }

    final ChartWindowConfig config;
}
