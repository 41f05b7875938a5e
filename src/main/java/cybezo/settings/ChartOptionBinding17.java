/*
 * Binds one boolean chart option to ChartWindowConfig: setFlag and getFlag go through static
 * option17 accessors on the held config, and applyTo copies the stored value into
 * TwsChartSettings.
 */
package cybezo.settings;

import belvalio.chart.TwsChartSettings;

class ChartOptionBinding17 extends ChartBooleanSetting {

    ChartOptionBinding17(ChartWindowConfig config) {
        this.config = config;
    }

    @Override
    public void setFlag(boolean enabled) {
        ChartWindowConfig.setOption17( config, enabled);
    }

    @Override
    public boolean getFlag() {
        return ChartWindowConfig.isOption17( config);
    }
    
    @Override
    public void applyTo(TwsChartSettings chartSettings) {
        chartSettings.setOption17( getFlag() );
    }

    final ChartWindowConfig config;
}
