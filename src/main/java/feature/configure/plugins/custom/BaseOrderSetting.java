package feature.configure.plugins.custom;

import feature.configure.panels.generic.ConfigContainerPanel;
import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * The account window node of the settings tree. Its page shows the display switches of the
 * account window, kept in the client configuration under keys that start with the node's tag name.
 */
class BaseOrderSetting extends ConfigTreeNode {

    static final String SHOW_TOOLTIPS = "showTooltips";
    static final String SHOW_CORP_EVENTS = "showCorpEvents";
    static final String SHOW_HOLIDAYS = "showHolidays";

    BaseOrderSetting(ConfigTreeNode parent) {
        super(parent, ACCOUNT_WINDOW, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public String tagName() {
        return ACCOUNT_WINDOW;
    }

    @Override
    protected ConfigContainerPanel createGraphicNodePanel() {
        return new AccountFontsPanel(this);
    }

    /** The key a setting of this node is stored under. */
    String keyOf(String name) {
        return ACCOUNT_WINDOW + "." + name;
    }

    boolean isEnabled(String name) {
        return getApplication().getConfig().getBoolean(keyOf(name));
    }

    void setEnabled(String name, boolean enabled) {
        getApplication().getConfig().setBoolean(keyOf(name), enabled);
    }
}
