/*
 * Binds one boolean chart option to ChartWindowConfig: setFlag and getFlag go through static
 * option06 accessors on the held config, and applyTo copies the stored value into
 * TwsChartSettings.
 */
package cybezo.settings;

import belvalio.chart.TwsChartSettings;

class ChartOptionBinding06 extends ChartBooleanSetting {

    ChartOptionBinding06(ChartWindowConfig config) {
        this.config = config;
    }
    
    @Override
    public void setFlag(boolean enabled) {
        ChartWindowConfig.setOption06( config, enabled);
    }

    @Override
    public boolean getFlag() {
        return ChartWindowConfig.isOption06( config);
    }
    
    @Override
    public void applyTo(TwsChartSettings chartSettings) {
        chartSettings.setOption06( getFlag() );
    }
    
    final ChartWindowConfig config;
}
