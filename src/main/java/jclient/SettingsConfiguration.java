package jclient;

import java.util.concurrent.atomic.AtomicBoolean;

import trader.configuration.gui.StatusReporter;

/**
 * The state of the settings dialog the session shares: the status strip its panels report to,
 * and the display and quote switches the panels change.
 */
public class SettingsConfiguration {

    private StatusReporter statusReporter;
    private final Switch displaySettings = new Switch();
    private final Switch forcedQuotes = new Switch();
    private final Switch allocationDisplay = new Switch();
    private final Switch pctToggle = new Switch();
    private final feature.configure.DateSpinnerConfig syncedAttributes = new feature.configure.DateSpinnerConfig();

    /** The most accounts an allocation profile of the user may hold. */
    public allocation.profiles.AccountLimit getAccountLimit() { return new allocation.profiles.AccountLimit( allocation.profiles.AllocationProfile.MAX_GROUP_SIZE.intValue()); }

    private final Switch displayOptions = new Switch();
    /** Whether windows suppress their optional display, e.g. the prompts shown over a player; off by default. */
    public Switch getDisplayOptions() { return displayOptions; }

    /** The order presets of the session. */
    public TradingServices.OrderDefaults getOrderDefaults() { return ClientContext.getInstance().getOrderDefaults(); }

    /** The order settings of the session the settings dialog edits. */
    public belvalio.OrderSettings orderSettings() { return ClientContext.getInstance().getOrderSettings(); }

    private final OrderConfig orderConfig = new OrderConfig();
    private final AccountConfig accountConfig = new AccountConfig();

    /** The order settings pages and tickets offer their choices from. */
    public OrderConfig getOrderConfig() { return orderConfig; }

    /** The account settings: the accounts the user entered before. */
    public AccountConfig getAccountConfig() { return accountConfig; }

    /** The order choices of the session. */
    public static final class OrderConfig {
        /** The names of the order types, in the order the types are declared. */
        public java.util.List<String> getOrderTypes() {
            java.util.List<String> names = new java.util.ArrayList<>();
            for ( syvivio.OrderType type : syvivio.OrderType.ALL) {
                names.add( type.getName());
            }
            return names;
        }
    }

    /** The accounts the user entered, most recent first. */
    public static final class AccountConfig {
        private final AccountHistory history = new AccountHistory();

        public AccountHistory getAccountHistory() { return history; }
    }

    /** The accounts last entered, most recent first, without repeats. */
    public static final class AccountHistory {
        private final java.util.List<String> accounts = new java.util.concurrent.CopyOnWriteArrayList<>();

        /** Puts the account first; blank accounts are not kept. */
        public void remember( String account) {
            if ( account == null || account.trim().isEmpty()) {
                return;
            }
            accounts.remove( account);
            accounts.add( 0, account);
        }

        public java.util.List<String> getAccounts() { return java.util.Collections.unmodifiableList( accounts); }
    }

    /** The check box groups that several windows show in the same state. */
    public feature.configure.DateSpinnerConfig getSyncedAttributes() { return syncedAttributes; }
    public feature.configure.DateSpinnerConfig syncedAttributeGroups() { return syncedAttributes; }

    /** A setting that is on or off. */
    public static final class Switch {
        private final AtomicBoolean active = new AtomicBoolean();

        public boolean isActive() { return active.get(); }
        public void setActive( boolean on) { active.set( on); }
        public boolean isForced() { return isActive(); }
        public void setForced( boolean on) { setActive( on); }
        public boolean isEnabled() { return isActive(); }
        /** For the display options: on means the optional display is suppressed. */
        public boolean isSuppressed() { return isActive(); }
    }

    /** The status strip, made on first use. */
    private synchronized StatusReporter reporter() {
        if ( statusReporter == null) {
            statusReporter = new StatusReporter( "");
        }
        return statusReporter;
    }

    /** The dialog's parts: the status strip its panels report to. */
    public final class Dialog {
        public StatusReporter statusReporter() { return reporter(); }
        public StatusReporter getStatusReporter() { return reporter(); }
    }

    /** The display settings: whether changed display settings are in force. */
    public final class Display {
        public Switch settings() { return displaySettings; }
        /** Whether the quantity popup offers the shares, amount and percent change toggle; off until turned on. */
        public Switch pctToggle() { return pctToggle; }
        public boolean isPctToggleSupported() { return pctToggle.isActive(); }
        /** Whether order names show their allocation. */
        public Switch allocation() { return allocationDisplay; }
    }

    private final Dialog dialog = new Dialog();
    private final Display display = new Display();

    /** The settings of the trading views, as the session loaded them. */
    /** The session's product universe and its groups. */
    public feature.productuniverse.ProductUniverseManager productUniverse() { return ClientContext.getInstance().getFeatures().getProductUniverseManager(); }

    public belvalio.TraderSettings getTraderSettings() { return ClientContext.instance().getSettings().getTraderSettings(); }
    /** The settings document of the session. */
    public belvalio.Settings getDocument() { return ClientContext.instance().getSettings(); }
    /** The blotter settings of the session. */
    public feature.blotter.BlotterConfig getBlotterConfiguration() { return ClientContext.instance().getSettings().getBlotterSettings().getBlotterConfig(); }

    public Dialog gui() { return dialog; }
    public Dialog window() { return dialog; }
    public Dialog getDialog() { return dialog; }
    public Display display() { return display; }
    /** Whether quotes are shown even where the page would hide them. */
    public Switch quotes() { return forcedQuotes; }

    private final feature.configure.ConfigStore store = new feature.configure.ConfigStore();
    /** The listeners of the settings nodes, told when a node is saved. */
    public feature.configure.ConfigStore getStore() { return store; }

    /** The node of the settings tree with the tag, name or path; null when there is none. */
    public feature.configure.ConfigurationNode findNode( String name) {
        return ClientContext.getInstance().getConfigurator().findNode( name);
    }

    private final java.util.List<trader.configuration.ConfigurationListener> configListeners =
            new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The listener is told each time the configuration changes. */
    public void addListener( trader.configuration.ConfigurationListener listener) {
        if ( listener != null && !configListeners.contains( listener)) {
            configListeners.add( listener);
        }
    }

    public void removeListener( trader.configuration.ConfigurationListener listener) {
        configListeners.remove( listener);
    }

    /** Tells the listeners that the configuration changed. */
    public void fireConfigurationChanged() {
        for ( trader.configuration.ConfigurationListener l : configListeners) {
            l.onConfigurationChanged();
        }
    }

    /** Where listeners hear changes of the session's account settings. */
    public AccountSettings settingsEvents() {
        return ClientContext.getInstance().getAccountSettings();
    }

    /** Whether the session may use the performance windows. */
    public boolean isPerformanceEnabled() { return ClientContext.instance().b4().isPerformanceEnabled(); }

    private final Plugins plugins = new Plugins();
    /** The settings nodes the dialog adds for the session's own data. */
    public Plugins plugins() { return plugins; }

    /** The settings nodes of the dialog, by kind. */
    public final class Plugins {
        private final CustomPlugins customPlugins = new CustomPlugins();
        /** The nodes that edit the user's own data, such as the order presets. */
        public CustomPlugins customPlugins() { return customPlugins; }
    }

    /** The nodes that edit the user's own data. */
    public final class CustomPlugins {
        private feature.configure.plugins.custom.PluginItem orderLinkPlugin;

        /**
         * The node that edits the order presets: the one showing the root of the active default set,
         * made under the settings root with the presets panel when the tree has none yet.
         */
        public synchronized feature.configure.plugins.custom.PluginItem orderLinkPlugin() {
            belvalio.OrderDefaultSet set = ClientContext.getInstance().getDefaultsManager().getActive();
            belvalio.OrderDefaultLink root = set == null ? null : set.getRoot();
            if ( orderLinkPlugin != null && orderLinkPlugin.getLink() == root) {
                return orderLinkPlugin;
            }
            feature.configure.plugins.generic.ConfigTreeNode page = root == null ? null : root.getConfigPage();
            if ( page instanceof feature.configure.plugins.custom.PluginItem) {
                orderLinkPlugin = (feature.configure.plugins.custom.PluginItem) page;
            } else {
                orderLinkPlugin = new feature.configure.plugins.custom.PluginItem(
                        ClientContext.getInstance().getSettingsDialog().getRoot(), trader.common.tag.Tags.ORDER_DEFAULTS.text(), root);
                orderLinkPlugin.setPanel( new feature.configure.panels.generic.ConfigContainerPanel(
                        new feature.configure.panels.OptionsPanel()));
                if ( root != null) {
                    root.setConfigPage( orderLinkPlugin);
                }
            }
            return orderLinkPlugin;
        }
    }
}
