/*
 * Binds one boolean chart option to ChartWindowConfig through static option08 accessors, and
 * applyTo copies the stored value into TwsChartSettings.
 */
package cybezo.settings;

import belvalio.chart.TwsChartSettings;

class ChartOptionBinding08 extends ChartBooleanSetting {

    ChartOptionBinding08(ChartWindowConfig config) {
        this.config = config;
    }
    
    @Override
    public void setFlag(boolean enabled) {
        ChartWindowConfig.setOption08( config, enabled);
    }

    @Override
    public boolean getFlag() {
        return ChartWindowConfig.isOption08( config);
    }
    
    @Override
    public void applyTo(TwsChartSettings chartSettings) {
        chartSettings.setOption08( getFlag() );
        // Set to false on every apply, whatever the stored flag is.
        chartSettings.setOption08Secondary( false );
    }
    
    final ChartWindowConfig config;
}
