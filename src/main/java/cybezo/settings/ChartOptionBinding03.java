/*
 * Binds one boolean chart option to ChartWindowConfig: setFlag and getFlag go through static
 * option03 accessors on the held config, and applyTo copies the stored value into
 * TwsChartSettings.
 */
package cybezo.settings;

import belvalio.chart.TwsChartSettings;

class ChartOptionBinding03 extends ChartBooleanSetting {
    
    ChartOptionBinding03(ChartWindowConfig config) {
        this.config = config;
    }
    
    @Override
    public void setFlag(boolean enabled) {
        ChartWindowConfig.setOption03( config, enabled);
    }

    @Override
    public boolean getFlag() {
        return ChartWindowConfig.isOption03( config);
    }
    
    @Override
    public void applyTo(TwsChartSettings chartSettings) {
        chartSettings.setOption03( getFlag() );
    }
    
    final ChartWindowConfig config;
}
