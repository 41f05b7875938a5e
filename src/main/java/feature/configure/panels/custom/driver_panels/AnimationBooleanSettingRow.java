/*
 * Connects one settings row to the animation flag in the UI settings. readValue boxes the stored
 * flag, and writeValue unboxes the row's value back into the settings.
 */
package feature.configure.panels.custom.driver_panels;

import feature.configure.panels.generic.SettingRow;

import jclient.ApplicationMode;

/**
 * Animation boolean config row
 *
 */
class AnimationBooleanSettingRow extends SettingRow { 

    final UiSettingsHost host; 

    AnimationBooleanSettingRow(UiSettingsHost host, String tag, ApplicationMode mode) {
        super(tag, mode);
        this.host = host; 
    }
    
    @Override
    protected Object readValue() {
        return new Boolean(UiSettingsHost.contextForAnimationRead().getSettingsManager().getUISettings().isAnimation());
    }

    @Override
    protected void writeValue(Object value) {
        // The value must be a non-null Boolean, or the cast or the unboxing throws.
        UiSettingsHost.contextForAnimationWrite().getSettingsManager().getUISettings().setAnimation(((Boolean)value).booleanValue());  
    }
}
