package feature.configure.plugins.custom;

import feature.blotter.BlotterCreateTicketConfig;
import feature.configure.panels.generic.ConfigContainerPanel;
import feature.configure.panels.generic.ConfigRow;
import feature.configure.panels.generic.SettingRow;
import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

import ji18n.Language;

/**
 * The settings node of the create-ticket windows, shown in trading mode. Its page offers the
 * action mnemonic switch and the side a new ticket starts with.
 */
class MosaicCreateTicketPlugin extends ConfigTreeNode {

    /** Key of the action mnemonic switch in the client configuration. */
    private static final String SHOW_ACTION_MNEMONIC_KEY = CONFIG_BLOTTER_CREATE_TICKET_WINDOWS + ".showActionMnemonic";

    MosaicCreateTicketPlugin(ConfigTreeNode parent) {
        super(parent, CONFIG_BLOTTER_CREATE_TICKET_WINDOWS, ApplicationMode.TRADING);
    }

    @Override
    public String tagName() {
        return CONFIG_BLOTTER_CREATE_TICKET_WINDOWS;
    }

    @Override
    public String description() {
        return Language.getString("Blotter_Create_Ticket_Desc");
    }

    @Override
    protected ConfigContainerPanel createGraphicNodePanel() {
        return new ActionMnemonicPanel(this, null);
    }

    /** The create-ticket settings the page edits. */
    BlotterCreateTicketConfig getCreateTicketConfig() {
        return getApplication().getConfiguration().getBlotterConfiguration().getCreateTicketConfig();
    }

    /** Whether the create-ticket windows show the mnemonic of their actions. */
    boolean isActionMnemonicShown() {
        return getApplication().getConfig().getBoolean(SHOW_ACTION_MNEMONIC_KEY);
    }

    void setActionMnemonicShown(boolean shown) {
        getApplication().getConfig().setBoolean(SHOW_ACTION_MNEMONIC_KEY, shown);
    }

    /** The row choosing the side a new ticket starts with. */
    static ConfigRow createTicketPanel(MosaicCreateTicketPlugin plugin) {
        return new DefaultSideRow(plugin);
    }

    /** A choice of BUY or SELL, kept in the create-ticket settings. */
    private static final class DefaultSideRow extends SettingRow {
        private static final String[] SIDES = { "BUY", "SELL" };

        private final MosaicCreateTicketPlugin plugin;

        DefaultSideRow(MosaicCreateTicketPlugin plugin) {
            super("Default_Action", SIDES, ApplicationMode.TRADING);
            this.plugin = plugin;
        }

        @Override
        protected Object readValue() {
            return plugin.getCreateTicketConfig().getDefaultAction();
        }

        @Override
        protected void writeValue(Object value) {
            plugin.getCreateTicketConfig().setDefaultAction(value == null ? null : value.toString());
        }
    }
}
