/*
 * Connects one settings row to the chart option flag in the UI settings. Reads and writes go
 * through separate static context accessors on ChartSettingsHost, and the stored host and config
 * are not consulted.
 */
package feature.configure.panels.custom.driver_panels;

import feature.configure.panels.generic.SettingRow;

import jclient.ApplicationMode;

/**
* Chart boolean config row
*
*/
class ChartBooleanSettingRow extends SettingRow { 

    final ChartSettingsHost host; 
    final ChartSettingsConfig config; 

    ChartBooleanSettingRow(ChartSettingsHost host, String tag, ApplicationMode mode, ChartSettingsConfig config) {
        super(tag, mode);
        this.host = host;   
        this.config = config; 
    }
    
    @Override
    protected Object readValue() {
        return new Boolean(ChartSettingsHost.contextForChartRead().getSettingsManager().getUISettings().isChartOption()); 
    }

    @Override
    protected void writeValue(Object value) {
        // Auto-unboxing means a null value throws NullPointerException before anything is written.
        boolean selection = (Boolean)value;
        ChartSettingsHost.contextForChartWrite().getSettingsManager().getUISettings().setChartOption(selection);  
    }
}
