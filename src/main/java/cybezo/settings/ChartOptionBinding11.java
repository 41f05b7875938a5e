/*
 * Binds one boolean chart option to ChartWindowConfig: setFlag and getFlag go through static
 * option11 accessors on the held config, and applyTo copies the stored value into
 * TwsChartSettings.
 */
package cybezo.settings;

import belvalio.chart.TwsChartSettings;

class ChartOptionBinding11 extends ChartBooleanSetting {

    ChartOptionBinding11(ChartWindowConfig config) {
        this.config = config;
    }
    
    @Override
    public void setFlag(boolean enabled) {
        ChartWindowConfig.setOption11( config, enabled);
    }

    @Override
    public boolean getFlag() {
        return ChartWindowConfig.isOption11( config);
    }
    
    @Override
    public void applyTo(TwsChartSettings chartSettings) {
        chartSettings.setOption11( getFlag() );
    }

    final ChartWindowConfig config;
}
