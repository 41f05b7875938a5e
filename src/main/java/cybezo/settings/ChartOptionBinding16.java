/*
 * Binds one boolean chart option to ChartWindowConfig: setFlag and getFlag go through static
 * option16 accessors on the held config, and applyTo copies the stored value into
 * TwsChartSettings.
 */
package cybezo.settings;

import belvalio.chart.TwsChartSettings;

class ChartOptionBinding16 extends ChartBooleanSetting {

    ChartOptionBinding16(ChartWindowConfig config) {
        this.config = config;
        }

    @Override
    public void setFlag(boolean enabled) {
        ChartWindowConfig.setOption16( config, enabled);
    }

    @Override
    public boolean getFlag() {
        return ChartWindowConfig.isOption16( config);
    }
    
    @Override
    public void applyTo(TwsChartSettings chartSettings) {
        chartSettings.setOption16( getFlag() );
    }

    final ChartWindowConfig config;
}
