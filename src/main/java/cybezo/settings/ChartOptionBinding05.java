/*
 * Binds one boolean chart option to ChartWindowConfig: setFlag and getFlag go through static
 * option05 accessors on the held config, and applyTo copies the stored value into
 * TwsChartSettings.
 */
package cybezo.settings;

import belvalio.chart.TwsChartSettings;

class ChartOptionBinding05 extends ChartBooleanSetting {
    
    ChartOptionBinding05(ChartWindowConfig config) {
        this.config = config;
    }
    
    @Override
    public void setFlag(boolean enabled) {
        ChartWindowConfig.setOption05( config, enabled);
    }

    @Override
    public boolean getFlag() {
        return ChartWindowConfig.isOption05( config);
    }
    
    @Override
    public void applyTo(TwsChartSettings chartSettings) {
        chartSettings.setOption05( getFlag() );
    }
    
    final ChartWindowConfig config;
}
