/*
 * Connects one settings row to the tagged flag in the UI settings and always reports
 * Tags.TAGGED_SETTING as its tag. Saving also pushes the new value to ViewFlags, so views update
 * without waiting for a reload.
 */
package feature.configure.panels.custom.driver_panels;

import feature.configure.panels.generic.SettingRow;

import jclient.ApplicationMode;

import jutils.ViewFlags;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
* Tagged boolean config row
*
*/
class TaggedBooleanSettingRow extends SettingRow { 

    final UiSettingsHost host; 

    TaggedBooleanSettingRow(UiSettingsHost host, String tag, ApplicationMode mode) {
        super(tag, mode);
        this.host = host;    
    }
    
    @Override
    protected Object readValue() {
        return new Boolean(UiSettingsHost.contextForTaggedRead().getSettingsManager().getUISettings().isTagged());
    }

    @Override
    protected void writeValue(Object value) {
        // A null value throws on unboxing before the settings or view flags change.
        boolean selection = (Boolean)value;
        UiSettingsHost.contextForTaggedWrite().getSettingsManager().getUISettings().setTagged(selection);
        // Runs only after the setting is stored, so the views and the settings agree.
        ViewFlags.apply(selection); 
    }
    
    @Override
    protected Tag getTag() {
        // Overrides any tag text given to the constructor.
        return Tags.TAGGED_SETTING;
    }
}
