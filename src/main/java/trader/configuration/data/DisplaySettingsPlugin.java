package trader.configuration.data;

import belvalio.DisplaySettings;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * Settings node of a window's display options: how its tables show values and menus.
 */
public class DisplaySettingsPlugin extends ConfigTreeNode {

    private static final String TAG = "Display";

    private final DisplaySettings displaySettings;

    public DisplaySettingsPlugin(DisplaySettings displaySettings) {
        super(null, TAG, ApplicationMode.TRADING);
        this.displaySettings = displaySettings;
    }

    /** The display options the node edits. */
    public DisplaySettings getDisplaySettings() {
        return displaySettings;
    }

    @Override
    public String tagName() {
        return TAG;
    }
}
