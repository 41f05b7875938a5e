package feature.configure.panels.custom.driver_panels;

import feature.configure.panels.generic.SettingRow;

import jclient.ApplicationMode;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
* Flag based configuration row
*
*/
class FlagSettingRow extends SettingRow { 

    final UiSettingsHost host; 

    FlagSettingRow(UiSettingsHost host, String tag, ApplicationMode mode) {
        super(tag, mode);
        this.host = host;    
    }
    
    /**
     * Returns the stored Boolean as it is, without wrapping it in a new object.
     */
    protected Boolean getFlagValue() {
        return UiSettingsHost.contextForFlagRead().getSettingsManager().getUISettings().getFlag();
    }
    
    @Override
    protected Tag getTag() {
        // Always reports Tags.FLAG, whatever tag string was passed to the constructor.
        return Tags.FLAG;
    }

    @Override
    protected void writeValue(Object value) {
        // The value must be a non-null Boolean, since it is cast and then unboxed.
        UiSettingsHost.contextForFlagWrite().getSettingsManager().getUISettings().setFlag(((Boolean)value).booleanValue());
    }

    @Override
    protected Object readValue() {
        return getFlagValue(); 
    }
}
