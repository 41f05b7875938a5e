package feature.configure.panels.custom.driver_panels;

import feature.configure.panels.generic.SettingRow;

import jclient.ApplicationMode;

/**
* Int based configuration row
*
*/
class IntSettingRow extends SettingRow { 

    /**
     * Reads and writes go through the static IntSettingsHost contexts, not through these fields.
     */
    final IntSettingsHost host; 
    final IntSettingsConfig config; 

    IntSettingRow(IntSettingsHost host, String tag, Object[] arr, ApplicationMode mode, IntSettingsConfig config) {
        super(tag, arr, mode);
        this.host = host; 
        this.config = config;   
    }
    
    @Override
    protected Object readValue() {
        return new Integer(IntSettingsHost.contextForIntRead().getSettingsManager().getUISettings().getIntValue());
    }

    @Override
    protected void writeValue(Object value) {
        // The value must be a non-null Integer. Anything else fails on the cast or on unboxing.
        IntSettingsHost.contextForIntWrite().getSettingsManager().getUISettings().setIntValue(((Integer)value).intValue());  
    }
}
