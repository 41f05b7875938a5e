/*
 * Binds one boolean chart option to ChartWindowConfig through static option09 accessors. setFlag
 * and getFlag keep the value as stored, and only applyTo inverts it: a stored true reaches
 * setOption09 as false, and a stored false reaches it as true.
 */
package cybezo.settings;

import belvalio.chart.TwsChartSettings;

class ChartOptionBinding09 extends ChartBooleanSetting {

    ChartOptionBinding09(ChartWindowConfig config) {
        this.config = config;
    }
    
    @Override
    public void setFlag(boolean enabled) {
        ChartWindowConfig.setOption09( config, enabled);
    }

    @Override
    public boolean getFlag() {
        return ChartWindowConfig.isOption09( config);
    }
    
    @Override
    public void applyTo(TwsChartSettings chartSettings) {
       boolean enabled = getFlag();
       
       // this is the odd one where we reverse the value ...
       enabled = ! enabled;
        
       chartSettings.setOption09( enabled );
    }
    
    final ChartWindowConfig config;
}
