/*
 * Binds one boolean chart option to ChartWindowConfig: setFlag and getFlag use static option13
 * accessors on the held config, and applyTo copies the stored value into TwsChartSettings.
 */
package cybezo.settings;

import belvalio.chart.TwsChartSettings;

class ChartOptionBinding13 extends ChartBooleanSetting {
    ChartOptionBinding13(ChartWindowConfig config) {
        this.config = config;
    }

    @Override
    public void setFlag(boolean enabled) {
        ChartWindowConfig.setOption13( config, enabled);
    }

    @Override
    public boolean getFlag() {
        return ChartWindowConfig.isOption13( config);
    }
    
    @Override
    public void applyTo(TwsChartSettings chartSettings) {
        chartSettings.setOption13( getFlag() );
    }

    final ChartWindowConfig config;
}
