/*
 * Binds one boolean chart option to ChartWindowConfig: setFlag and getFlag go through static
 * option07 accessors on the held config, and applyTo copies the stored value into
 * TwsChartSettings.
 */
package cybezo.settings;

import belvalio.chart.TwsChartSettings;

class ChartOptionBinding07 extends ChartBooleanSetting {
    
    ChartOptionBinding07(ChartWindowConfig config) {
        this.config = config;
    }
    
    @Override
    public void setFlag(boolean enabled) {
        ChartWindowConfig.setOption07( config, enabled);
    }

    @Override
    public boolean getFlag() {
        return ChartWindowConfig.isOption07( config);
    }
    
    @Override
    public void applyTo(TwsChartSettings chartSettings) {
        chartSettings.setOption07( getFlag() );
    }
    
    final ChartWindowConfig config;
}
