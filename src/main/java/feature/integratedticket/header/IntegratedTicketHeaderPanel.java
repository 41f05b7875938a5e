/*
 * The top of the integrated ticket: a card layout that switches between a full QuotePanel and a
 * compact header wrapped in a DividerComponent. updateQuote feeds each contract to both views, and
 * refreshView and restoreView choose the card from the config's quote-panel flag. toggleView only
 * flips that flag and fires the config's change event. Most methods branch on a static active tag
 * shared by all instances and by the header columns, and a static initializer sets it when the
 * class loads. The switching field marks changes made by the panel itself so that refreshView
 * skips reacting to them.
 */
package feature.integratedticket.header;

import feature.font.FontType;
import feature.integratedticket.EventTypeMapping;
import feature.integratedticket.config.IntegratedTicketConfig;
import feature.ui.DividerComponent;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jclient.ClientComponent;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.SymbolResolver;
import jclient.selectmenu.ContractMenuFlavour;

import ji18n.Language;

import jhelp.HelpRegistry;

import jsecdef.OrderSubmitter;

import belvalio.IContentProvider;

import jutils.StringUtils;

import trader.action.WindowAction;
import trader.common.Icons;
import trader.common.StyledBorder;
import trader.common.data.table.IUserInputAcceptor.SymbolInfo;
import trader.common.data.table.PortfolioDataModel;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.quote.QuotePanel;
import trader.common.tag.Tags;
import trader.configuration.data.TraderConfig;

import twslaunch.trader.common.Disposable;

/**
 * 集成视图面板Header部分
 */
public class IntegratedTicketHeaderPanel extends JPanel {

    /**
     * The card names are used both with cardLayout.show and as the old and new values of the
     * view-change event.
     */
    private static final String QUOTE_CARD = "QuotePanel";

    private static final String HEADER_CARD = "HeaderPanel";

    /**
     * The view-change event is fired under this property name, with the old and new card names as
     * its values.
     */
    public static final String PROPERTY_VIEW_CHANGED = "VIEW_CHANGED";

    private final QuotePanel quotePanel;

    private final CompactHeaderPanel headerPanel;

    private final CardLayout cardLayout = new CardLayout();

    private final IntegratedTicketConfig config;

    /**
     * This is the card currently on show; getMinimumSize and getPreferredSize delegate to it, so
     * the panel sizes itself to the visible card.
     */
    private JPanel activeView;

    /**
     * This flag is true while the panel itself writes into the symbol editor or the divider;
     * refreshView reads it as its skip flag when the tag is set.
     */
    private boolean switching;

    private DividerComponent displayPanel;

    private ChangeListener changeListener;

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public QuotePanel getQuotePanel() {
        return quotePanel;
    }

    private Disposable refreshHandle;

    private final WindowAction switchAction = new RendererShapeSelector(this, Icons.SWITCH_VIEW);

    /**
     * Holds the last show-volume value pushed to the divider; refreshView compares the config
     * against it so that it acts only when the value changes.
     */
    private boolean cachedFlag;

    /**
     * A symbol to be placed in the quote table's symbol editor by the next updateQuote while the
     * header card is showing; every updateQuote clears it.
     */
    private String pendingSymbol;

    private static String activeTag = null;

    public static void setActiveTag(String tmpTag){
        activeTag = tmpTag;
    }

    public static String getActiveTag(){
        return activeTag;
    }

    static{
        // Runs once, when the class loads, and gives the tag a non-null value if none is set, so
        // the tag-dependent branches are taken from the start.
        String tag = getActiveTag();
        if (tag == null){
            setActiveTag("NBYRTb");
        }
    }

    /**
     * 创建IntegratedTicketHeaderPanel
     */
    public IntegratedTicketHeaderPanel(IContentProvider settingPanel, IntegratedTicketConfig config,
            PortfolioDataModel portfolioView, HotkeyHandler2 hotkeyHandler, OrderSubmitter orderSubmitter) {
        String activeTag = IntegratedTicketHeaderPanel.getActiveTag();
        this.config = config;
        // Seeding the cache from the config means the first refreshView only touches the divider
        // if the show-volume flag has changed since construction.
        this.cachedFlag = config.isShowVolume();
        AccountSpecs flaviour = new AccountSpecs(this, portfolioView, orderSubmitter);
        switchAction.setName(Language.translate("Switch_View"));
        this.quotePanel = new secondaryOfferingsKey(ClientContext.getInstance(), settingPanel,
            config, flaviour, hotkeyHandler, null);

        this.quotePanel.getMainComponent().setFont(FontType.GLOBAL.font());

        this.quotePanel.addAction(switchAction);

        // Editing is enabled on the quote table; setCellEditorValue and showHeaderPanel both work
        // through its symbol editor.
        this.quotePanel.getTable().setEditingEnabled(true);
        FinancialsPeriod headerFlavour = new FinancialsPeriod(this, portfolioView, orderSubmitter);
        this.headerPanel = new CompactHeaderPanel(config, headerFlavour);

        // The quote panel is the first card added, which CardLayout shows first, so the active
        // view is set to match it.
        this.activeView = quotePanel;
        this.setLayout(cardLayout);

        this.add(quotePanel, QUOTE_CARD);
        this.add(createHeader(config), HEADER_CARD);
        if (activeTag == null) {
            StringUtils.setFlag(StringUtils.isFlagSet());
        }
    }

    /**
     * A home-exchange symbol is resolved through SymbolResolver with a SummaryModel, and with the
     * tag set that ends the call. Otherwise the symbol is opened in a ClientComponent shown
     * against the current view.
     */
    private void openSymbol(String symbol, SymbolInfo type, OrderSubmitter orderSubmitter) {
        String activeTag = IntegratedTicketHeaderPanel.getActiveTag();
        if (type == SymbolInfo.HOME_EXCHANGE) {
            SymbolResolver.resolve(new SummaryModel(this, orderSubmitter, symbol, type),
                symbol);
            if (activeTag != null) {
                return;
            }
        }

        ClientComponent component = new ClientComponent(orderSubmitter,
            ContractMenuFlavour.INTEGRATED_STOCK);
        component.setSymbolInfo(type);
        component.show(symbol, getCurrentView());
    }

    @Override
    public Dimension getMinimumSize() {
        return activeView.getMinimumSize();
    }

    @Override
    public Dimension getPreferredSize() {
        return activeView.getPreferredSize();
    }

    /**
     * 报价面板和Header面板更新行情数据
     */
    public void updateQuote(Contract2 contract2) {
        // With the tag set and the quote card showing, both views get the contract. With the
        // header card showing, any pending symbol is first written into the symbol editor before
        // the quote panel is updated. Without the tag, only the header gets the contract. Every
        // path clears pendingSymbol.
        String activeTag = IntegratedTicketHeaderPanel.getActiveTag();
        if(activeTag != null){
            if (activeView == quotePanel) {
                quotePanel.update(contract2);
                headerPanel.updateContract(contract2);
                pendingSymbol = null;
                return;
            }
            if (pendingSymbol != null) {
                // The editor is written with switching raised, so a refreshView that runs during
                // the write skips its update.
                switching = true;
                setCellEditorValue(pendingSymbol);
                switching = false;
            }
            quotePanel.update(contract2);
        }
        headerPanel.updateContract(contract2);
        pendingSymbol = null;
    }

    /**
     * Builds the header card: the config, help and switch actions go into a styled border around a
     * divider that wraps the compact header. It also stores the divider in displayPanel, which
     * refreshView and showHeaderPanel use.
     */
    private Component createHeader(TraderConfig config) {
        WindowAction action = config.createConfigAction(Tags.INTEGRATED_TICKET.getName());
        action.setName(Language.translate("Rapid_Config"));
        action.setIcon(Icons.CONFIGURE);

        WindowAction action2 = HelpRegistry.createHelpAction("QUOTE_PANEL_HTM");

        WindowAction[] actions = new WindowAction[] { action, action2,
            switchAction };
        displayPanel = new DividerComponent(Tags.DISPLAY_QUOTE_PANEL, "Display_Quote_Panel",
            headerPanel);
        StyledBorder sb = StyledBorder.create(actions, true, false);

        displayPanel.setBorder(sb);
        displayPanel.setButtonAlignment(2);
        displayPanel.addListener(new FinancialValue(this));
        return displayPanel;
    }

    /**
     * This only writes the opposite of the current view into the config and fires its change
     * event; no card is switched in this method.
     */
    private void toggleView() {
        boolean showQuotePanel = activeView != quotePanel;
        config.setQuotePanelShown(showQuotePanel);
        config.getChangeSupport().fireChanged();
    }

    /**
     * With the tag set, true shows the quote card and false shows the header card. With the tag
     * null, the header card is shown whatever the argument is.
     */
    void showView(boolean showQuotePanel) {
        String activeTag = IntegratedTicketHeaderPanel.getActiveTag();
        if(activeTag != null){
            if (!showQuotePanel) {
                showHeaderPanel();
                return;
            }
            showQuotePanel();
        }
        if (activeTag != null) {
            return;
        }
        showHeaderPanel();
    }

    /**
     * Returns true while the quote panel is the active view; refreshView compares this with the
     * config's quote-panel flag, and saveView stores it.
     */
    boolean isHeaderShown() {
        return activeView == quotePanel;
    }

    /**
     * With the tag set, nothing happens if the quote card is already active. Without the tag, no
     * card is switched, but the event is still fired; because the old and new names differ,
     * listeners are always notified.
     */
    private void showQuotePanel() {
        String activeTag = IntegratedTicketHeaderPanel.getActiveTag();
        if(activeTag != null) {
            if (activeView == quotePanel) {
                return;
            }
            this.cardLayout.show(this, QUOTE_CARD);
            activeView = quotePanel;
        }
        firePropertyChange(PROPERTY_VIEW_CHANGED, HEADER_CARD, QUOTE_CARD);
    }

    private void showHeaderPanel() {
        String activeTag = IntegratedTicketHeaderPanel.getActiveTag();
        if(activeTag != null) {
            if (activeView == displayPanel) {
                return;
            }
            // Cancelling the symbol edit first discards any half-typed symbol, so the editor does
            // not stay active on the hidden table.
            quotePanel.getTable().getSymbolEditor().cancelCellEditing();

            this.cardLayout.show(this, HEADER_CARD);

            activeView = displayPanel;
        }
        firePropertyChange(PROPERTY_VIEW_CHANGED, QUOTE_CARD, HEADER_CARD);
    }

    /**
     * With the tag set, this returns the quote panel's main component or the header's focus
     * component; without the tag, it returns the active view itself.
     */
    public Component getCurrentView() {
        String activeTag = IntegratedTicketHeaderPanel.getActiveTag();
        Component c = this.activeView;
        if(activeTag != null) {
            if (c == quotePanel) {
                c = quotePanel.getMainComponent();
            } else {
                c = headerPanel.getFocusComponent();
            }
        }
        return c;
    }

    /**
     * The symbol editor's component must be a JComboBox for this cast to succeed, and selecting
     * the value updates that combo.
     */
    private void setCellEditorValue(Object value) {
        DefaultCellEditor cellEditor = quotePanel.getTable()
            .getSymbolEditor();
        JComboBox cb = (JComboBox) cellEditor.getComponent();
        cb.setSelectedItem(value);
    }

    /**
     * 根据配置刷新视图及Header上的按钮
     */
    public void refreshView() {
        // With the tag set, the card is first brought in line with the config, and skipUpdate then
        // follows switching. Without the tag, skipUpdate follows the config flag: true only
        // refreshes the quote panel, and false does nothing but repaint.
        String activeTag = IntegratedTicketHeaderPanel.getActiveTag();
        boolean headerShown = config.isQuotePanelShown();
        boolean skipUpdate = headerShown;
        if(activeTag != null) {
            if (headerShown != isHeaderShown()) {
                showView(headerShown);
            }
            skipUpdate = switching;
        }
        if (!skipUpdate) {
            boolean flag = config.isShowVolume();
            if(activeTag != null) {
                // For example, if the config's show-volume flag is true but the cached value is
                // false, the divider is checked, the listener is told with the divider as the
                // event source, the cache becomes true and the quote panel is refreshed.
                if (cachedFlag != flag) {
                    // switching is raised around setChecked and the listener call, so a
                    // refreshView triggered by those events takes the skip branch instead of
                    // repeating this update.
                    switching = true;
                    displayPanel.setChecked(flag);
                    if(activeTag != null) {
                        if (changeListener != null) {
                            ChangeEvent event = new ChangeEvent(displayPanel);
                            changeListener.stateChanged(event);
                        }
                        switching = false;
                    }
                    cachedFlag = flag;
                }
                quotePanel.refresh();
            }
        } else {
            quotePanel.refresh();
        }
        // Asks Swing to repaint within 300 ms; this happens on every path.
        repaint(300);
    }

    /**
     * With the tag set, this releases the adapter registration and the quote panel; the compact
     * header is released on every call.
     */
    public void destroyAll() {
        String activeTag = IntegratedTicketHeaderPanel.getActiveTag();
        if(activeTag != null) {
            if (refreshHandle != null) {
                refreshHandle.destroy();
            }
            quotePanel.destroy();
        }
        headerPanel.destroy();
    }

    /**
     * saveView stores isHeaderShown in the config flag that restoreView later reads and passes to
     * showView.
     */
    public void saveView() {
        boolean showQuotePanelView = isHeaderShown();
        config.setQuotePanelShown(showQuotePanelView);
    }

    public void restoreView() {
        boolean showQuotePanelView = config.isQuotePanelShown();
        showView(showQuotePanelView);
    }

    /**
     * The compact header and the quote table are always activated together, and onDeactivate
     * deactivates them the same way.
     */
    public void onActivate() {
        headerPanel.activate();
        quotePanel.getTable().activate();
    }

    public void onDeactivate() {
        headerPanel.deactivate();
        quotePanel.getTable().deactivate();
    }

    /**
     * The contract goes only to the quote panel's table; the compact header is not updated here.
     */
    public void updateHeader(Contract2 contract) {
        quotePanel.getTable().update(contract);
    }

    public void setAdapter(EventTypeMapping adaptor) {
        // The registration handle is kept so that destroyAll can release it, and the compact
        // header is given the same adaptor.
        refreshHandle = adaptor.register(quotePanel.getMainComponent());
        headerPanel.setAdapter(adaptor);
    }

}
