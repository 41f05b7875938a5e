/*
 * Container panel that stacks, from top to bottom, a titled ticker-row header, the ticker row
 * panel, a spacer and a wrapped middle section of sub-panels. Which sub-panels the middle section
 * gets depends on the demo flag, alert permission, trading mode and extra-panel permission.
 * loadValues and storeValues run the superclass first, then each sub-panel's load or store in a
 * fixed order; the extra panel is included only when it was built. release closes the ticket
 * editor's controller.
 */
package feature.configure.panels.custom.driver_panels;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import feature.configure.ConfigException;
import feature.configure.panels.custom.DisplayPanel;
import feature.configure.panels.custom.AlertPanel;
import feature.configure.panels.custom.ExchangePanel;
import feature.configure.panels.custom.ExtraPanel;
import feature.configure.panels.custom.FxPrecisionPanel;
import feature.configure.panels.custom.PortfolioAggregationPanel;
import feature.configure.panels.custom.RoutingPanel;
import feature.configure.panels.custom.SlbRatePanel;
import feature.configure.panels.generic.ConfigRowPanel;
import feature.ui.TicketEditor;

import jclient.ClientContext;

import jutils.StringUtils;

import trader.common.ComponentUtils;

public class CustomSettingsPanel extends feature.configure.panels.generic.ConfigContainerPanel {
    /**
     * These three are created at field initialisation and are loaded and stored on every call,
     * whether or not they were added to the layout.
     */
    private final RoutingPanel routingPanel = new RoutingPanel();
    private final PortfolioAggregationPanel quantityPanel = new PortfolioAggregationPanel();
    private final SlbRatePanel priceRulePanel = new SlbRatePanel();
    private final FxPrecisionPanel miscPanel;
    private final DisplayPanel displayPanel;
    private final AlertPanel alertPanel;
    /**
     * Not final: release closes this editor's controller only when it is set (outside demo mode).
     */
    private TicketEditor ticketEditor;
    private final ExchangePanel exchangePanel;
    private final TickerRowPanel tickerRowPanel;
    private final ExtraPanel extraPanel;

    public CustomSettingsPanel() {
        boolean isNotDemo = ApiConfigPanel.isNotDemoMode();
        this.displayPanel = new DisplayPanel();
        this.alertPanel = new AlertPanel();
        this.exchangePanel = new ExchangePanel();
        this.tickerRowPanel = new TickerRowPanel(null);
        ExtraPanel extraPanel = null;
        ClientContext ctx = getClientContext();
        ConfigRowPanel header = new UiSettingsHost();
        header.setBorder(ComponentUtils.createTitledBorder("Ticker_Row_Settings"));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        addSection(header);
        add(this.tickerRowPanel);
        JPanel midSection = ComponentUtils.createPanel(3);
        // Outside demo mode the middle section gets the alert panel (if permitted), then routing
        // and display.
        if (isNotDemo) {
            if (ctx.permissions().allowsAlerts()) {
                midSection.add(this.alertPanel);
            }
            midSection.add(routingPanel);
            midSection.add(displayPanel);
        }
        // allowsTrading starts as the mode's trading flag. Outside demo mode, when trading is
        // allowed, it becomes the extra-panel permission. Example: not demo, trading allowed,
        // permission false gives no extra panel. In demo mode only the trading flag decides.
        boolean allowsTrading = ctx.applicationMode().allowsTradingAction();
        if (isNotDemo && allowsTrading) {
            midSection.add(ComponentUtils.createSpacer());
            midSection.add(this.quantityPanel);
            allowsTrading = ctx.permissions().allowsExtraPanel();
        }
        if (allowsTrading) {
            extraPanel = new ExtraPanel();
            midSection.add(extraPanel);
        }
        // Stays null when no extra panel was built; loadValues and storeValues check for that.
        this.extraPanel = extraPanel;
        add(ComponentUtils.createSpacer());
        // midSection is wrapped before the exchange and FX panels are added, and those later
        // additions go into the same midSection object.
        JPanel routedPart = ComponentUtils.wrap(midSection, "North");
        midSection.add(ComponentUtils.createSpacer());
        midSection.add(this.exchangePanel);
        midSection.add(ComponentUtils.createSpacer());
        this.miscPanel = new FxPrecisionPanel();
        midSection.add(this.miscPanel);
        add(routedPart);
        if (!StringUtils.isDemoMode()) {
            ApiConfigPanel.setDemoMode(!isNotDemo);
        }
    }

    @Override
    protected void loadValues() {
        boolean isDemo = ApiConfigPanel.isDemoMode();
        super.loadValues();
        this.routingPanel.load();
        this.quantityPanel.load();
        this.priceRulePanel.load();
        this.displayPanel.load();
        this.miscPanel.load();
        this.alertPanel.load();
        this.exchangePanel.load();
        TickerRowPanel.load(this.tickerRowPanel);
        if (!isDemo && this.extraPanel == null) return;
        this.extraPanel.load();
    }

    @Override
    protected void storeValues(boolean flagA) throws ConfigException {
        super.storeValues(flagA);
        this.routingPanel.store();
        this.quantityPanel.store();
        this.priceRulePanel.store();
        boolean isNotDemo = ApiConfigPanel.isNotDemoMode();
        this.displayPanel.store();
        this.miscPanel.store();
        this.alertPanel.store();
        this.exchangePanel.store();
        TickerRowPanel.store(this.tickerRowPanel);
        if (!isNotDemo || this.extraPanel != null) {
            this.extraPanel.store();
        }
    }

    @Override
    public void release() {
        boolean isNotDemo = ApiConfigPanel.isNotDemoMode();
        super.release();
        if (!isNotDemo || this.ticketEditor != null) {
            this.ticketEditor.controller().close();
        }
    }

    /**
     * Static accessors that give other classes in this package the inherited client context.
     */
    static ClientContext getClient() { return getClientContext(); }

    static ClientContext getActiveClient() { return getClientContext(); }
}
