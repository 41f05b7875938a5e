/*
 * Boolean configuration row for the look-and-feel flag in the UI settings. Writing it applies the
 * decoration change through PanelDecorator and then stores the flag.
 */
package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

import veldaren.plaf.PanelDecorator;

class LookAndFeelToggle extends feature.configure.panels.generic.ConfigRow {

    LookAndFeelToggle(final IntSettingsHost host, final String lbl, final ApplicationMode vis, final IntSettingsConfig inter) {
        super( lbl, vis);
    }

    @Override
    protected Object getValue() {
        return new Boolean( IntSettingsHost.contextForLookAndFeelValue().getSettings().getUiSettings().isLookAndFeelFlag());
    }

    @Override
    protected void setValue(final Object value) {
        final boolean setFeatureFlag = (Boolean) value;
        // The decorator is updated before the setting is stored. If this call throws, the stored
        // flag keeps its old value.
        PanelDecorator.setDecorated( setFeatureFlag);
        IntSettingsHost.contextForLookAndFeelUpdate().getSettings().getUiSettings().setLookAndFeelFlag(setFeatureFlag);
    }
}
