/*
 * Binds one boolean chart option to ChartWindowConfig: setFlag and getFlag go through static
 * option15 accessors on the held config, and applyTo copies the stored value into
 * TwsChartSettings.
 */
package cybezo.settings;

import belvalio.chart.TwsChartSettings;

class ChartOptionBinding15 extends ChartBooleanSetting {

    ChartOptionBinding15(ChartWindowConfig config) {
        this.config = config;
    }
    
    @Override
    public void setFlag(boolean enabled) {
        ChartWindowConfig.setOption15( config, enabled);
    }

    @Override
    public boolean getFlag() {
        return ChartWindowConfig.isOption15( config);
    }
    
    @Override
    public void applyTo(TwsChartSettings chartSettings) {
        chartSettings.setOption15( getFlag() );
    }

    final ChartWindowConfig config;
}
