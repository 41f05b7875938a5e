/*
 * Binds one boolean chart option to ChartWindowConfig: setFlag and getFlag go through static
 * option14 accessors on the held config, and applyTo copies the stored value into
 * TwsChartSettings.
 */
package cybezo.settings;

import belvalio.chart.TwsChartSettings;

class ChartOptionBinding14 extends ChartBooleanSetting {

    ChartOptionBinding14(ChartWindowConfig config) {
        this.config = config;
    }

    @Override
    public void setFlag(boolean enabled) {
        ChartWindowConfig.setOption14( config, enabled);
    }

    @Override
    public boolean getFlag() {
        return ChartWindowConfig.isOption14( config);
    }
    
    @Override
    public void applyTo(TwsChartSettings chartSettings) {
        chartSettings.setOption14( getFlag() );
    }

    final ChartWindowConfig config;
}
