/*
 * Tab content for the future selector that mainly holds references: the contract source, the
 * definitions response, the contract select menu and a panel built over the data source. Most
 * TabContent hooks return null or do nothing. It does supply a default content, the option-chain
 * context, the option trader config and its panel as tablet registry. Showing, refreshing and
 * watchlist updates run later as delayed tasks, and each task reads the menu's item when it runs,
 * not when it is scheduled.
 */
package feature.futureselector;

import javax.swing.TransferHandler;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.selectmenu.ContractMenuFlavour;
import jclient.selectmenu.ContractSelectMenu;

import jfix.ColumnFilter;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.SelectionContext;

import jsecdef.SecdefResponse;

import belvalio.AbstractContent;
import belvalio.DefaultContent;

import veldaren.wintab.TabContent;
import veldaren.wintab.TabMenu;
import veldaren.wintab.TabletRegistry;
import veldaren.wintab.WintabTab;

import jutils.StringUtils;

import trader.action.ActionException;
import trader.common.hotkey.HotkeyHandler2;
import trader.configuration.data.TraderConfig;
import trader.option.data.OptionTraderConfig;
import trader.qx.TransparentPanelFactory;
import trader.tab.Tab;

import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;

import feature.derivatives.ContractSource;

public class FutureSelectorTab implements TabContent, Disposable {

    private final ContractSource derivatives;
    private final SecdefResponse secDef;
    private final ContractSelectMenu selectMenu;
    private final boolean enabled;

    private final DefaultContent defaultContent = new DefaultContent();

    private final ParentPredicate panel;
    /**
     * Never null: the constructor and setHost both fall back to a MenuSelectionHost over the
     * select menu.
     */
    private volatile FutureSelectorHost host;
    private volatile boolean directSubmit;

    public FutureSelectorTab(Contract2 dataSource, ContractSource derivatives, SecdefResponse secdefResponse, ContractSelectMenu selectMenu, boolean enabled) {
        this.derivatives = derivatives;
        this.secDef = secdefResponse;
        this.selectMenu = selectMenu;
        this.enabled = enabled;
        this.panel = new ParentPredicate(dataSource);
        this.host = new MenuSelectionHost(selectMenu);
    }

    @Override
    public void initialize() throws ActionException {
    }

    @Override
    public HotkeySelection getSelectionProvider() {
        return null;
    }

    @Override
    public HotkeyHandler2 getHotkeyHandler() {
        return null;
    }

    @Override
    public TabMenu getTabMenu() {
        return null;
    }

    @Override
    public TransferHandler getTransferHandler() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public HotkeyMgr getHotkeyMgr() {
        return null;
    }

    @Override
    public void setSelectionContext(SelectionContext ctx) {
    }

    @Override
    public WintabTab getWintabTab() {
        return null;
    }

    public ParentPredicate getPanel() {
        return panel;
    }

    public OptionTraderConfig getOptionConfig() {
        // Reached through the ClientContext singleton's session on each call; getTraderConfig
        // returns the same object.
        return getSettings().getSession().getConfig().getOptionTraderConfig();
    }

    @Override
    public AbstractContent getOrMakeContent() {
        return defaultContent;
    }

    @Override
    public Context getContext() {
        return Context.OPTION_CHAIN;
    }

    @Override
    public ApplicationMode getApplicationMode() {
        return ApplicationMode.FINANCIAL_DATA;
    }

    Contract2 getDataSource() {
        return panel.getDataSource();
    }

    ContractSource getDerivatives() {
        return derivatives;
    }

    /** The definitions the selector offers its futures from, with their local-symbol prefixes. */
    public SecdefResponse getContractSource() {
        return secDef;
    }

    /** Whether the selector also offers the futures spread row. */
    public boolean isSpreadEnabled() {
        return enabled;
    }

    /** What the selector was opened from; by default its contract menu. */
    public FutureSelectorHost getHost() {
        return host;
    }

    public void setHost(FutureSelectorHost host) {
        this.host = host != null ? host : new MenuSelectionHost(selectMenu);
    }

    /**
     * Whether a future chosen for a watchlist row is handed over at once, without marking the row
     * as changing its contract.
     */
    public boolean submitsDirectly() {
        return directSubmit;
    }

    public void setSubmitsDirectly(boolean directSubmit) {
        this.directSubmit = directSubmit;
    }

    /**
     * Same response as getContractSource, for use within the package.
     */
    SecdefResponse getSecDef() {
        return secDef;
    }

    ContractSelectMenu getSelectMenu() {
        return selectMenu;
    }

    /**
     * Same flag as isSpreadEnabled.
     */
    boolean isEnabled() {
        return enabled;
    }

    private static final ClientContext getSettings() {
        return ClientContext.getInstance();
    }

    @Override
    public void destroy() {
        // Passes disposal to the panel, whereas deactivate only marks the panel inactive.
        panel.destroy();
    }

    public void deactivate() {
        panel.setActive(false);
    }

    public boolean hasFuturesType() {
        // Without a flavour every type counts as allowed, so futures are assumed; otherwise
        // FUTURES must be among the flavour's included types.
        ContractMenuFlavour flavour = selectMenu.getFlavour();
        if (flavour == null)
            return true;
        return StringUtils.asList(flavour.includedTypes()).contains(ColumnFilter.FUTURES);
    }

    @Override
    public TraderConfig getTraderConfig() {
        return getOptionConfig();
    }

    @Override
    public TabletRegistry getTabletRegistry() {
        // The panel doubles as the tablet registry.
        return getPanel();
    }

    public void scheduleActivation(Tab tab) {
        // Each call schedules a new task with the same delay of 10; nothing here cancels or merges
        // earlier ones.
        DelayedTask.schedule(10, new TabActivationTask(this, tab));
    }

    public void scheduleRefresh() {
        DelayedTask.schedule(10, new TabRefreshTask(this));
    }

    public void scheduleWatchUpdate(TransparentPanelFactory watchlist) {
        DelayedTask.schedule(10, new TabWatchUpdateTask(this, watchlist));
    }
}
