package feature.configure.plugins.custom;

import feature.configure.panels.generic.ConfigContainerPanel;
import feature.configure.panels.generic.ConfigRow;
import feature.configure.panels.generic.SettingRow;
import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

import trader.common.tag.Tags;

/**
 * The trading options node of the settings tree, shown in trading mode. Its settings are kept in
 * the client configuration under keys that start with the node's tag name.
 */
class ItemList extends ConfigTreeNode {

    static final String TAG_NAME = "Trading_Options";
    /** The time in force choices of the page; the first is the default. */
    private static final String[] TIME_IN_FORCE = { "DAY", "GTC" };

    ItemList(ConfigTreeNode parent) {
        super(parent, TAG_NAME, ApplicationMode.TRADING);
    }

    @Override
    public String tagName() {
        return TAG_NAME;
    }

    @Override
    protected ConfigContainerPanel createGraphicNodePanel() {
        return new TradingOptionsPanel(this);
    }

    /** The key a setting of this node is stored under. */
    String keyOf(String name) {
        return TAG_NAME + "." + name;
    }

    boolean isEnabled(String name) {
        return getApplication().getConfig().getBoolean(keyOf(name));
    }

    void setEnabled(String name, boolean enabled) {
        getApplication().getConfig().setBoolean(keyOf(name), enabled);
    }

    /** The time in force new orders start with; DAY until another is chosen. */
    String getDefaultTimeInForce() {
        String stored = getApplication().getConfig().getText(keyOf(Tags.DEFAULT_TIME_IN_FORCE.getKey()));
        return stored.isEmpty() ? TIME_IN_FORCE[0] : stored;
    }

    void setDefaultTimeInForce(String tif) {
        getApplication().getConfig().setText(keyOf(Tags.DEFAULT_TIME_IN_FORCE.getKey()), tif == null ? TIME_IN_FORCE[0] : tif);
    }

    /** The row choosing the time in force new orders start with. */
    static ConfigRow createPanel(ItemList plugin) {
        return new TimeInForceRow(plugin);
    }

    private static final class TimeInForceRow extends SettingRow {
        private final ItemList plugin;

        TimeInForceRow(ItemList plugin) {
            super(Tags.DEFAULT_TIME_IN_FORCE.getText(), TIME_IN_FORCE, ApplicationMode.TRADING);
            this.plugin = plugin;
        }

        @Override
        protected Object readValue() {
            return plugin.getDefaultTimeInForce();
        }

        @Override
        protected void writeValue(Object value) {
            plugin.setDefaultTimeInForce(value == null ? null : value.toString());
        }
    }
}
