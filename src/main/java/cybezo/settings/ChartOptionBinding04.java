/*
 * Binds one boolean chart option to ChartWindowConfig: setFlag and getFlag go through static
 * option04 accessors on the held config, and applyTo copies the stored value into
 * TwsChartSettings.
 */
package cybezo.settings;

import belvalio.chart.TwsChartSettings;

class ChartOptionBinding04 extends ChartBooleanSetting {

    ChartOptionBinding04(ChartWindowConfig config) {
        this.config = config;
    }

    @Override
    public void setFlag(boolean enabled) {
        ChartWindowConfig.setOption04( config, enabled);
    }

    @Override
    public boolean getFlag() {
        return ChartWindowConfig.isOption04( config);
    }
    
    @Override
    public void applyTo(TwsChartSettings chartSettings) {
        chartSettings.setOption04( getFlag() );
    }
    
    final ChartWindowConfig config;
}
