/*
 * Binds one boolean chart option to ChartWindowConfig: setFlag and getFlag go through static
 * option02 accessors on the held config, and applyTo copies the stored value into
 * TwsChartSettings.
 */
package cybezo.settings;

import belvalio.chart.TwsChartSettings;

class ChartOptionBinding02 extends ChartBooleanSetting {
    
    ChartOptionBinding02(ChartWindowConfig config) {
        this.config = config;
    }
    
    @Override
    public void setFlag(boolean enabled) {
        ChartWindowConfig.setOption02( config, enabled);
    }

    @Override
    public boolean getFlag() {
        return ChartWindowConfig.isOption02( config);
    }
    
    @Override
    public void applyTo(TwsChartSettings chartSettings) {
        chartSettings.setOption02( getFlag() );
    }
    
    final ChartWindowConfig config;
}
