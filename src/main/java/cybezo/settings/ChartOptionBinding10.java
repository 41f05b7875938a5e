/*
 * Binds one boolean chart option to ChartWindowConfig: setFlag and getFlag go through static
 * option10 accessors on the held config, and applyTo copies the stored value into
 * TwsChartSettings.
 */
package cybezo.settings;

import belvalio.chart.TwsChartSettings;

class ChartOptionBinding10 extends ChartBooleanSetting {

    ChartOptionBinding10(ChartWindowConfig config) {
        this.config = config;
    }
    
    @Override
    public void setFlag(boolean enabled) {
        ChartWindowConfig.setOption10( config, enabled);
    }

    @Override
    public boolean getFlag() {
        return ChartWindowConfig.isOption10( config);
    }
    
    @Override
    public void applyTo(TwsChartSettings chartSettings) {
        chartSettings.setOption10( getFlag() );
    }
    
    final ChartWindowConfig config;
}
