package trader.configuration.data;

/**
 * Settings page bound to the configuration data of one window type; the page's controls edit
 * that configuration in place.
 */
public class ConfigurationData extends SettingsPanel {

    /**
     * @param config     the configuration the page edits
     * @param scrollable true to show the content in a scroll pane
     */
    public ConfigurationData(Object config, boolean scrollable) {
        super(config, scrollable);
    }
}
