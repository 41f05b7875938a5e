/*
 * Coordinates one option trading window: it builds the window's data model, logic objects, page,
 * hotkey handlers and contract menu, and serves them to collaborators through the OptionContext
 * and related interfaces. Construction creates the content, tool id, option data and logic
 * objects, attaches a refresh listener, then builds the page and models and places the page in its
 * container. Contracts enter through loadContracts, which runs the preAction checks, requests
 * indicative-data subscriptions for qualifying contracts and then queues refreshAfterLoad on the
 * event thread; onActivate performs the first such load. Two static fields, watermark and flags,
 * are shared by every instance, and most methods choose between two code paths depending on
 * whether flags is null. destroy unregisters from group events and disposes what construction
 * created.
 */
package trader.option;

import feature.customspread.CustomSpread;
import feature.group.GroupEvent;
import feature.group.GroupManager;
import feature.group.GroupSubscription;
import feature.optionseries.OptionSeriesFeature;
import feature.optionseries.trader.OptionSeriesTrader;

import norrivio.attribs.TradingToolId;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import jclient.JWatermark;
import jclient.ClientComponent;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractRequest;
import jclient.OrderRow;
import jclient.PortfolioTableListener;
import jclient.RowCollector;
import jclient.selectmenu.ContractMenuFlavour;

import jcolumn.Layout;

import jfix.ColumnFilter;
import jfix.FixCharUtil;
import jfix.RequestBase;

import cybezo.IndicativeDataContractMgr$IndicativeDataPurpose;
import cybezo.SubscriptionService;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.SelectionContext;

import ji18n.Language;

import jsecdef.OrderBatch;

import belvalio.IContentProvider;
import belvalio.OptionTraderContent;
import belvalio.UISettings;
import belvalio.WindowGroup;

import veldaren.plaf.ThemeManager;

import jutils.StringUtils;

import optionmodel.EquityOptionModelManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.Flags;
import trader.action.PatternMatch;
import trader.action.DataCheckException;
import trader.action.WindowAction;
import trader.action.rfq.RfqHandler;
import trader.common.ObserverHub;
import trader.common.activity.ActivityManager;
import trader.common.data.DataStore;
import trader.common.data.table.IUserInputAcceptor;
import trader.common.data.table.IUserInputAcceptor.SymbolInfo;
import trader.common.data.table.PortfolioDataModel;
import trader.common.hotkey.HotkeyHandler;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.layoutrule.LayoutRuleType;
import trader.common.layoutrule.LayoutRules;
import trader.common.portfolio.TradingPortfolioOptionComboFilter;
import trader.common.tag.Tags;
import trader.option.OptionContext;
import trader.option.combo.OptionComboPanel;
import trader.option.data.OptionData;
import trader.option.data.OptionDataImpl;
import trader.option.data.OptionDataListener;
import trader.option.data.OptionDataRowView;
import trader.option.data.OptionTraderConfig;
import trader.option.gui.GuiModel;
import trader.option.gui.HtmlEditor;
import trader.option.gui.OptionTraderPage;
import trader.option.logic.ActionLogic;
import trader.option.logic.DataLogic;
import trader.option.logic.EventHandler;
import trader.option.logic.OptionLogic;
import trader.option.logic.OptionLogicUtil;
import trader.option.logic.QuoteLogic;
import trader.option.logic.StateLogic;
import trader.option.logic.TabLogic;
import trader.order.proc.OrderStatusUtil;
import trader.tab.ActivatableContainer;
import trader.tab.PlacementStrategy;
import trader.tab.Tab;

import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.CollectionUtils2;
import twslaunch.trader.common.Disposable;
import twslaunch.trader.common.traverse.TraversePolicy;

/**
 * Besides the four declared interfaces, the class also serves as its own Flags handler (see
 * getFlagsHandler), so Flags must be a supertype of one of them.
 */
public class OptionTraderFacade implements OptionContext, PatternMatch, PortfolioDataModel, GroupSubscription{
    private static final Logger logger = LogManager.getLogger(OptionTraderFacade.class);

    /**
     * Static, so at most one watermark object exists across all windows: setWatermark replaces it
     * and destroy on any instance removes it.
     */
    private static JWatermark watermark;

    /**
     * The tab container that holds the page; destinationWindow returns it directly, so it is also
     * a Window.
     */
    private final ActivatableContainer tabable;

    private final OptionTraderContent content;

    private final HotkeyHandler2 hotkeys;
    private final RfqHandler rfqHandler;
    private final ActionLogic actionLogic;
    private final OptionLogic optionLogic;

    /**
     * Created by initModels; null until initPanels has run.
     */
    protected DataStore quoteData;

    /**
     * Also receives the responses to the contract requests sent from openSymbolInput.
     */
    private DataStore chainData;

    private DataLogic dataLogic;
    private QuoteLogic quoteLogic;

    /**
     * The three hotkey disposables are created in initPanels after the page exists and are
     * released in destroy.
     */
    private Disposable orderHotkeys;

    private Disposable tableHotkeys;

    private Disposable panelHotkeys;

    private StateLogic stateLogic;

    private ActivityManager activityTracker;

    private TabLogic tabLogic;
    /**
     * Set the first time onActivate runs and never reset; with flags null, refreshAfterLoad does
     * nothing while it is false.
     */
    private boolean activated;
    /**
     * The upper-cased symbol of the most recent contract request sent from openSymbolInput.
     */
    private String lastSymbol;
    /**
     * Only setOptionPanel assigns this field; createPanel does not store the page it builds.
     */
    private OptionTraderPage optionPanel;

    private final OptionData optionData;

    private final EventHandler eventHandler;

    /**
     * Fixed at construction, either from the content or a newly obtained id.
     */
    private final long toolId;

    /**
     * Built lazily by buildContractMenu, reused on later calls, and disposed and nulled in
     * destroy.
     */
    private ClientComponent contractMenu;

    private final TradingPortfolioOptionComboFilter portfolio=new TradingPortfolioOptionComboFilter();

    /** The filter of the window's portfolio: positions on its underlying. */
    TradingPortfolioOptionComboFilter getPortfolioFilter() { return portfolio; }

    private final ObserverHub tradeCache=new ObserverHub();

    /**
     * Attached to optionData in the constructor and detached in destroy.
     */
    private final OptionDataListener listener;

    static {
        // Flags start null, so every instance takes the null-flags branches unless setFlags is
        // called.
        setFlags(null);
    }

    @Override
    public ActivatableContainer getTabable() {
        return tabable;
    }

    @Override
    public Window destinationWindow() {
        return tabable;
    }

    @Override
    public OptionTraderPage getOptionPanel() {
        return optionPanel;
    }

    @Override
    public GuiModel getGuiModel() {
        // Reads through the page, so it throws NullPointerException if called before the page has
        // been set.
        return getOptionPanel().f();
    }

    @Override
    public OptionData getOptionData() {
        return optionData;
    }

    @Override
    public OptionComboPanel getComboHandler() {
        return getOptionPanel().g();
    }

    @Override
    public OptionTraderContent getContent() {
        return content;
    }

    /** Same as getOptionData: the model the window's underlyings are set into. */
    public OptionData getModel() {
        return optionData;
    }

    /** Whether the window has an underlying whose product spreads can be built for. */
    public boolean hasProduct() {
        // Row 0 of the option data holds the window's underlying.
        return !Contract2.isEmpty(optionData.c(0));
    }

    /** The product of the window's underlying: its id, symbol and currency. */
    public jfix.InstrumentKey getProduct() {
        Contract2 u = optionData.c(0);
        // Builds the key from row 0's conid, symbol and currency, leaving the last two key fields
        // null.
        return new jfix.InstrumentKey(u.getConid(), u.getSymbol(), u.getCurrency(), null, null);
    }

    public OptionLogic getOptionLogic() {
        return optionLogic;
    }

    @Override
    public DataStore getQuoteData() {
        return quoteData;
    }

    public long getToolId() {
        return toolId;
    }

    public boolean isActivated() {
        return activated;
    }

    public DataLogic getDataLogic() {
        return dataLogic;
    }

    public EventHandler getEventHandler() {
        return eventHandler;
    }

    @Override
    public StateLogic getStateLogic() {
        return stateLogic;
    }

    public ActivityManager getActivityTracker() {
        return activityTracker;
    }

    @Override
    public HotkeyHandler2 getHotkeys() {
        return hotkeys;
    }

    public RfqHandler getRfqHandler() {
        return rfqHandler;
    }

    public ActionLogic getActionLogic() {
        return actionLogic;
    }

    @Override
    public OptionTraderConfig getConfig() {
        // Looked up through the shared client context on every call rather than cached.
        return getApp().Q().h().T();
    }

    @Override
    public HotkeyMgr getHotkeyMgr() {
        return getConfig().I();
    }

    public OptionLogicUtil getOrderHandler() {
        return getApp().b3().aG();
    }

    @Override
    public TransferHandler getTransferHandler() {
        return getOrderHandler().b();
    }

    @Override
    public IContentProvider getContentProvider(){
        return getOptionPanel();
    }

    @Override
    public JComponent getPanelComponent(){
        return (JComponent)getOptionPanel().bm();
    }

    @Override
    public boolean hasPanel(){
        return getOptionPanel()!=null;
    }

    @Override
    public Tab getTabPanel(){
        return getOptionPanel();
    }

    @Override
    public Context getContext() {
        return Context.OPTION_TRADER;
    }

    @Override
    public Layout getLayout() {
        return getConfig().aP();
    }

    @Override
    public boolean isMovable(){
        return true;
    }

    @Override
    public boolean isDetachable(){
        return true;
    }

    @Override
    public boolean isSingleExchangeSelected() {
        // Casts the model's editor to HtmlEditor, so any other editor type throws
        // ClassCastException.
        boolean onlyOneExchangeSelected = ((HtmlEditor)getGuiModel().e()).onlyOneExchangeSelected();
        return onlyOneExchangeSelected;
    }

    @Override
    public boolean isGroupSelected() {
        // With flags null, a missing group object counts as not selected instead of throwing.
        return getFlags() == null ? optionData.t()!=null && optionData.t().r() : optionData.t().r();
    }

    @Override
    public boolean isSupported(){
        return true;
    }

    @Override
    public boolean isLoadable(){
        return false;
    }

    @Override
    public boolean isSaveable(){
        return false;
    }

    @Override
    public boolean isPrintable(){
        return false;
    }

    @Override
    public boolean isCopyable(){
        return false;
    }

    @Override
    public FixCharUtil createContractFilter(final Contract2 c){
        // Uses the same test as isOptionSeriesEnabled: when it holds, the combo panel builds the
        // filter for the contract; otherwise the constant FixCharUtil.aC is returned.
        if (getApp().dg().e3()) {
            OptionComboPanel optionComboPanel = getOptionPanel().g();
            return optionComboPanel.g().c(c);
        } else {
            return FixCharUtil.aC;
        }
    }

    @Override
    public OptionSeriesFeature getOptionSeriesFeature() {
        GuiModel guiModel = getGuiModel();
        // With flags null, the feature is returned only when the GUI model is an
        // OptionSeriesTrader; any other model yields null.
        if (getFlags() == null ? guiModel instanceof OptionSeriesTrader : true)
            return ((OptionSeriesTrader)guiModel).y().i();
        return null;
    }

    @Override
    public boolean isOptionSeriesEnabled(){
        return getApp().dg().e3();
    }

    public void setOptionPanel(OptionTraderPage w) {
        this.optionPanel=w;
    }

    public OptionTraderPage getPage() { return optionPanel; }

    /** The page's underlyings and chain filter. */
    public trader.option.data.OptionPageSpec getAccountSpecs() { return optionPanel.getAccountSpecs(); }

    public long getTradingToolId() { return toolId; }

    @Override
    public JMenuItem getMenuItem(String url_){
        return getConfig().f_4(url_);
    }

    @Override
    public WindowAction getWindowAction(String action_){
        return getConfig().a(action_);
    }

    /**
     * Every instance reaches application services through the context returned by the static
     * ClientContext.de().
     */
    protected static ClientContext getApp() {
        return ClientContext.de();
    }

    /**
     * Passes a null strategy to the main constructor, so with flags null that constructor skips
     * placement and this one places the page after the contracts have been loaded. With flags
     * null, the extra page call runs only for a list of exactly one contract that passes
     * Contract2.f; for example, a two-contract list skips it.
     */
    protected OptionTraderFacade(List<Contract2> contracts, ActivatableContainer tabable, OptionTraderContent content_, PlacementStrategy strategy) {
        this(tabable, content_, null);
        loadContracts(contracts, true);
        this.tabable.a(optionPanel, strategy);

        int size = contracts.size();
        if (getFlags() == null ? size == 1 && Contract2.f(contracts.get(0)) : size != 0) {
            getOptionPanel().d().ar();
        }
    }

    protected OptionTraderFacade(ActivatableContainer tabable, OptionTraderContent content,
            PlacementStrategy strategy) {
        // Created before the option data so it can be attached as soon as that data exists.
        listener = new OptionPageRefresher(this);

        this.tabable = tabable;

        this.tabable.a(Tags.AF);

        this.tabable.a( new FinishEditHandler(this.tabable));

        // With flags null, a null content is replaced by a new one built from the config's
        // defaults.
        this.content = getFlags() == null ? (content != null ? content : new OptionTraderContent(getConfig().aH())) : content;

        // With flags null, the content's own id is kept when TradingToolId.h accepts it; otherwise
        // a fresh id comes from TradingToolId.j().
        toolId = getFlags() == null ? (TradingToolId.h(this.content.getTradingToolId()) ?
                this.content.getTradingToolId() : TradingToolId.j()) : this.content.getTradingToolId();

        // createOptionData is overridable and runs inside the constructor, so an override must not
        // depend on fields of the subclass, which are not yet initialised.
        optionData=createOptionData(this.content);

        optionLogic=new OptionLogic(this);

        hotkeys =new PromoAction(this);
        rfqHandler=new OptionRfqHandler(this);
        actionLogic =new ActionLogic(hotkeys, Context.OPTION_TRADER);

        eventHandler=new EventHandler(this);

        optionData.a(listener);
        listener.a(0);

        // initPanels must run before placement because it is what produces the page being placed.
        if (getFlags() == null) {

            initPanels();

            GroupManager.b().a(this);

            if (strategy != null) {
                this.tabable.a(optionPanel, strategy);
            }
        } else {
            this.tabable.a(optionPanel, strategy);
        }

        if (getFlags() != null) {
            StringUtils.d(StringUtils.ao());
        }
    }

    /**
     * Factory hook called once during construction; the default wraps this facade and its content.
     */
    protected OptionData createOptionData(OptionTraderContent content) {
        return new OptionDataImpl(this, content);
    }

    /**
     * Factory hook run by initPanels after initModels, so the quote and chain stores already exist
     * when the page is built.
     */
    protected void createPanel() {
        new OptionTraderPage(this);
    }

    protected StateLogic createStateLogic() {
        return new StateLogic(this);
    }

    protected TabLogic createTabLogic() {
        return new TabLogic(this);
    }

    @Override
    public Disposable bindTraversal(Container c, TraversePolicy t_) {
        // Binds traversal on the container for the two tag names passed to the config.
        return getConfig().a(c, new String[] { Tags.Ag.b(), Tags.z_.b() },
                t_);
    }

    /**
     * quoteLogic must be created first because both data stores are built with it; both stores are
     * tied to the tab container.
     */
    public void initModels() {
        quoteLogic=new QuoteLogic(this);

        dataLogic=new DataLogic(this);

        quoteData=new DataStore(getTabable(), quoteLogic);

        chainData = new ChainDataStore(this, getTabable(), quoteLogic);
    }

    /**
     * Order matters: the logic objects and models come before createPanel, and the hotkey handlers
     * come after it because they read the GUI model and quote table through the page.
     */
    private void initPanels() {
        activityTracker = new ActivityManager(new OptionActivityConfig(this, null));

        stateLogic=createStateLogic();
        tabLogic=createTabLogic();

        initModels();

        createPanel();

        panelHotkeys=new HotkeyHandler(getHotkeyMgr(), getGuiModel().c());

        tableHotkeys=new HotkeyHandler(getHotkeyMgr(), getOptionPanel().d().N());

        orderHotkeys=getActivityTracker().a(getHotkeyMgr());

        getOptionData().b(0);

        stateLogic.m();

        initSettings();

        // Deferred to the event thread, so it runs after the constructor has finished placing the
        // page.
        SwingUtilities.invokeLater(this::updateHotkeys);
    }

    private void initSettings() {
        // With flags null, an early return when settings_.ao() holds skips both the layout rules
        // and the ar(true) call; otherwise the two layout rules are applied and the settings are
        // read again before ar(true).
        UISettings settings_ = getApp().Q().u();
        if (getFlags() == null) {
            if (settings_.ao()) {
                return;
            }
            LayoutRules.a(LayoutRuleType.a, getConfig().aj());
            LayoutRules.a(LayoutRuleType.b, getConfig().aP());

            settings_=getApp().Q().u();
        }

        settings_.ar(true);
    }

    /**
     * With flags null, only the first activation loads contracts, and only when the data passes
     * the same test as isReady; the pinned checkbox is refreshed from tabLogic on every
     * activation.
     */
    public void onActivate() {
        if (getFlags() == null ? !activated : false) {
            activated=true;

            if (getFlags() == null ? getOptionData().x() : true) {
                loadContracts(optionData.v(), true);
            }
        }

        if (getFlags() != null ? true : tabLogic != null) {
            updatePinned(tabLogic.c());
        }
    }

    /**
     * With flags null, each contract failing Contract2.f is kept only if the subscription service
     * accepts it and the result of SubscriptionService.f for it passes Contract2.f. If none
     * qualify, the list is handed straight to updateContracts through CollectionUtils.a and
     * nothing is subscribed.
     */
    private void requestIndicativeData(List<Contract2> contracts) {
        SubscriptionService subscriptionService=getApp().cG().N();
        List<Contract2> contractsToSubscribe=new ArrayList<>();
        boolean nothingToSubscribe;
        Iterator<Contract2> iterator = contracts.iterator();
        if (getFlags() != null && iterator.hasNext()) {
            // only the first contract is looked at on this path
            nothingToSubscribe = Contract2.f(iterator.next());
        } else {
            for(Contract2 c:contracts) {
                if(Contract2.f(c)) {
                    continue;
                }
                if (subscriptionService.d(c)) {
                    if (Contract2.f(SubscriptionService.f(c))) {
                        contractsToSubscribe.add(c);
                    }
                }
            }
            nothingToSubscribe = CollectionUtils2.a(contractsToSubscribe);
        }
        if (nothingToSubscribe) {
            CollectionUtils.a(()->updateContracts(contracts));
            if (getFlags() == null) {
                return;
            }
        }
        logger.debug("Requesting Indicative Data EC(s) for {}", contractsToSubscribe);
        // All callbacks share one counter that starts at the number of subscriptions, for example
        // 2 when two of three contracts qualify, and each callback receives the full original
        // list.
        AtomicInteger numberOfCallsToSubscribe=new AtomicInteger(contractsToSubscribe.size());
        for(Contract2 c:contractsToSubscribe) {
            subscriptionService.a(c,
                    IndicativeDataContractMgr$IndicativeDataPurpose.MARKET_DATA,
                    new IndicativeDataCallback(this, numberOfCallsToSubscribe, contracts));
            if (getFlags() != null) {
                break;
            }
        }
    }

    /**
     * A failed data check is only logged, so the load continues even when preAction throws.
     */
    public void loadContracts(List<Contract2> contracts, boolean force) {
        try {
            preAction();
        } catch (DataCheckException ex) {
            logger.info("Exception occurred", ex);
        }
        requestIndicativeData(contracts);
        // Queued on the event thread after the subscription requests have been issued.
        SwingUtilities.invokeLater(this::refreshAfterLoad);
    }

    /**
     * activityTracker is created in initPanels, so this throws NullPointerException before then.
     */
    public void applyFont(Font f) {
        this.activityTracker.a(f);
    }

    /**
     * Applies the same setting to the quote table, the activity tracker and the GUI model's
     * component.
     */
    public void setPink(boolean b) {
        getOptionPanel().d().N().goPink(b);
        activityTracker.a(b);
        getOptionPanel().f().c().goPink(b);
    }

    @Override
    public boolean isReady() {
        // Uses the same test that onActivate applies before loading contracts.
        return optionData.x();
    }

    public Contract2 getContract(int row) {
        return optionData.c(row);
    }

    public boolean hasContract(Contract2 c) {
        return optionData.d(c);
    }

    public void setContracts(List<Contract2> contracts) {
        optionData.a(contracts);
    }

    /**
     * Runs only when ClientContext.de().bg() holds: rows of the row view are gathered into a
     * collector, which is then passed to the equity option model manager together with this
     * facade.
     */
    @Override
    public void pasteSymbols() {
        if (ClientContext.de().bg()) {
            OptionDataRowView model = getOptionPanel().f().b();
            RowCollector rc=new RowCollector();
            model.a(rc);
            rc.a(RowCollector.a);
            EquityOptionModelManager manager = EquityOptionModelManager.e();
            if (getFlags() != null ? true : manager != null) {
                manager.a(rc, this, false);
            }
        }
    }

    /**
     * Unregisters from group events first, so no group event reaches a window that is partly torn
     * down.
     */
    public void destroy() {

        GroupManager.b().b(this);

        if (getFlags() == null) {
            if (EquityOptionModelManager.d()) {
                EquityOptionModelManager model = EquityOptionModelManager.e();
                if (model != null) {
                    model.a(this);
                }
            }

            optionData.b(listener);

            activityTracker.f();

            panelHotkeys.destroy();
            tableHotkeys.destroy();
            orderHotkeys.destroy();

            optionLogic.destroy();

            // The watermark is static, so destroying any window removes the watermark shared by
            // all of them.
            if (watermark != null) {
                watermark.destroy();
                watermark=null;
            }

            quoteData.e();
            chainData.e();

            if (contractMenu != null) {
                contractMenu.J();
                contractMenu=null;
            }

            StringUtils.h(this);
            optionData.destroy();

            // tabLogic is built only by initPanels, so with flags null this guard returns before
            // dereferencing it when that never ran.
            if (tabLogic == null) {
                return;
            }
        }
        tabLogic.destroy();
    }

    @Override
    public void setWatermark(String watermark_) {
        // With flags null, passing null removes the current watermark; a non-null text destroys
        // any current one and builds a new one on the tab container with the current theme value.
        if (getFlags() == null && watermark_ == null && watermark != null) {
            watermark.destroy();
            watermark=null;
        }

        if (watermark_ != null) {
            if (getFlags() == null ? watermark != null : true) {
                watermark.destroy();
            }

            watermark=new OptionTraderFacade$OptionTraderWatermark(watermark_, tabable, ThemeManager.e().f());
        }
    }

    public JMenuItem getWatermarkMenuItem() {
        return eventHandler.d().o();
    }

    /**
     * Returns a new list holding only the watermark menu item.
     */
    public List<JComponent> getComponents() {
        List<JComponent> components=new ArrayList<>();
        components.add(getWatermarkMenuItem());
        return components;
    }

    @Override
    public Flags getFlagsHandler() {
        return this;
    }

    @Override
    public void preAction() throws DataCheckException {
        // checker.e() is called both before and after the checks, and the result of checker.a() is
        // read between the two calls.
        OrderStatusUtil checker = getApp().u().a();

        checker.e();

        if (getFlags() == null && getOptionPanel() == null) {
            StringUtils.y("OptionTraderFacade.preAction optionTraderTabable is null");
        } else {
            if (getFlags() == null && getOptionPanel().d() == null) {
                StringUtils.y("OptionTraderFacade.preAction quotePanel is null");
            } else {
                if (getFlags() == null && getOptionPanel().d().N() == null) {
                    StringUtils.y("OptionTraderFacade.preAction table is null");
                } else {
                    // Ends any edit in progress in the quote table so the value being typed is
                    // taken into account before the action; with flags null, a missing page, quote
                    // panel or table is reported instead.
                    getOptionPanel().d().N().stopCellEditing();
                }
            }
        }

        if (getFlags() != null || activityTracker != null) {
            activityTracker.a();
        }

        // With flags null, the data counts as valid when checker.a() is false; invalid data makes
        // preAction throw DataCheckException.
        boolean isdataOK=getFlags() == null ? !checker.a() : checker.a();
        checker.e();

        if (!isdataOK) {
            throw new DataCheckException("data check failed");
        }
    }

    @Override
    public boolean acceptsRow(OrderRow row_) {
        return true;
    }

    @Override
    public void onSymbolInput(String symbol_, OrderRow row_, IUserInputAcceptor.SymbolInfo symbolInfo_) {
        // The row is ignored; the symbol is opened with the quote table as the owner component.
        openSymbolInput(symbol_, getOptionPanel().d().N(), symbolInfo_);
    }

    @Override
    public void onSpreadDrop(CustomSpread spread_, OrderRow row_) {
    }

    public void openSymbol(String symbol_, Component owner_) {
        openSymbolInput(symbol_, owner_, IUserInputAcceptor.SymbolInfo.NON_SPECIFIED);
    }

    /**
     * With flags non-null this returns before doing anything. A non-empty symbol, when the config
     * allows it and getApp().cy().b() is false, is sent as a contract request instead of opening
     * the menu; for example "ibm" is stored and requested as "IBM" and answered into chainData.
     */
    public void openSymbolInput(String symbol_, Component owner_, IUserInputAcceptor.SymbolInfo symbolInfo_) {
        boolean hasSymbol = StringUtils.e(symbol_);
        if (getFlags() != null) {
            return;
        }
        if (hasSymbol) {
            if (getConfig().aG().b_13()) {
                if (!getApp().cy().b()) {
                    lastSymbol=symbol_.toUpperCase();
                    ContractRequest contractRequest = new ContractRequest(lastSymbol, StringUtils.al, ColumnFilter.g, 0);
                    getApp().bp().a((RequestBase) contractRequest, (PortfolioTableListener) chainData);
                    return;
                }
            }
        }
        buildContractMenu(symbol_, true);
        contractMenu.a(symbolInfo_);
        contractMenu.a(symbol_, owner_);
    }

    public ClientComponent getContractMenu() {
        // A null symbol with isEquity false leaves the smart-stock choice to the config.
        return buildContractMenu(null, false);
    }

    /**
     * With flags null, an empty symbol in equity mode always gives OPTION_SERIES; otherwise the
     * config decides between that and OPTION_SERIES_SMART_STOCK. The menu is created once on
     * quoteData and afterwards only has its flavour reset.
     */
    private ClientComponent buildContractMenu(String symbol_, boolean isEquity_) {
        final ContractMenuFlavour flavour;
        boolean smartStock;
        boolean hasSymbol = StringUtils.e(symbol_);
        if (getFlags() != null) {
            smartStock = hasSymbol;
        } else if (!hasSymbol && isEquity_) {
            smartStock = false;
        } else {
            smartStock = getConfig().aG().a();
        }
        if (smartStock) {
            flavour = ContractMenuFlavour.OPTION_SERIES_SMART_STOCK;
        } else {
            flavour = ContractMenuFlavour.OPTION_SERIES;
        }

        if (getFlags() == null && this.contractMenu == null) {
            this.contractMenu=new ClientComponent(quoteData, flavour, true);
        } else {
            contractMenu.a(flavour);
        }

        return contractMenu;
    }

    @Override
    public void addContract(Contract2 c, OrderRow row_) {
        // The row is ignored; the contract is handed to the quote logic as a one-element array.
        quoteLogic.a(new Contract2[]{c});
    }

    /**
     * The event is ignored unless this instance's panel is the one tabable.cI() returns. With
     * flags null, a contract failing OptionLogicUtil.a is dropped. One passing a but failing
     * OptionLogicUtil.b gets an GroupChainLoader instead of a reload.
     */
    @Override
    public void onGroupChanged(GroupEvent e) {
        Contract2 c = e.b();

        if (getFlags() == null ? tabable != null : true) {
            if (tabable.cI() != optionPanel) {
                return;
            }
        }

        boolean matches = OptionLogicUtil.a(c, null, true);
        if (getFlags() == null) {
            if (!matches) {
                return;
            }
            matches = OptionLogicUtil.b(c);
        }
        if (matches) {
            reloadContract(c);
            if (getFlags() == null) {
                return;
            }
        }

        c.bj().c(new GroupChainLoader(this));
    }

    private void reloadContract(Contract2 c) {
        // With flags null, a contract for which the option data's e check holds is not reloaded;
        // any other is wrapped in a one-element list and loaded.
        if (getFlags() == null && getOptionData().e(c)) {
            return;
        }
        loadContracts(StringUtils.e(new Contract2[]{c}), true);
    }

    @Override
    public boolean accept(Contract2 c) {
        // With flags null, contracts passing Contract2.f are rejected; any contract whose H()
        // equals ColumnFilter.x is rejected as well.
        if (getFlags() == null && Contract2.f(c)) {
            return false;
        }
        return c.H() != ColumnFilter.x;
    }

    @Override
    public WindowGroup getWindowGroup() {
        // With flags null, a missing container yields GROUP_NONE instead of throwing.
        if (getFlags() == null && tabable == null) {
            return WindowGroup.GROUP_NONE;
        } else {
            return tabable.d();
        }
    }

    /**
     * With flags null, the symbol matches when show-all-accounts is set, or when either of two
     * checks of app.aw() against the symbol succeeds.
     */
    public boolean matchesSymbol(String symbol_) {
        ClientContext app = getApp();
        return getFlags() == null ?
                getContent().isShowAllAccounts() ||
                        StringUtils.a(app.aw(), symbol_) ||
                        app.b4().b(app.aw(), symbol_) :
                getContent().isShowAllAccounts();
    }

    /**
     * Stores the flag in the content, then schedules the pinned checkbox update through
     * CollectionUtils.a rather than applying it immediately.
     */
    public void setShowAllAccounts(boolean flag) {
        getContent().setShowAllAccounts(flag);
        CollectionUtils.a(()->updatePinned(flag));
    }

    @Override
    public void addComboLeg(Contract2 cnt_, int client_, SelectionContext context_) {

        // The selection context is not passed on; only the contract and client reach the page.
        optionPanel.addComboLeg(cnt_, client_);
    }

    /**
     * Falls back from the data's title to the content's tab title and then to the localized
     * "Untitled"; for example, when both are empty the result is Language.a("Untitled").
     */
    public String getTitle() {
        String str = optionData.F();

        if (getFlags() == null && StringUtils.c(str)){
            str = content.getTabTitle();

            if (StringUtils.c(str)){
                str = Language.a("Untitled");
            }
        }

        return str;
    }

    @Override
    public void applyBatch(OrderBatch batch_, boolean includePosMargin_) {
        OptionComboPanel comboHandler = getComboHandler();

        // With flags null, a missing combo panel makes the batch a no-op.
        if (getFlags() == null && comboHandler == null) {
            return;
        }

        comboHandler.a(batch_, includePosMargin_);
    }

    /**
     * Requires the page to be set.
     */
    private void updatePinned(boolean isShowAll) {
        optionPanel.setPinnedChecked(isShowAll);
    }

    private void refreshAfterLoad() {
        // With flags null, the refresh is skipped until the window has been activated or when the
        // first loaded contract passes Contract2.f; get(0) throws on an empty list.
        boolean skip = getFlags() == null ?
                !activated || Contract2.f(getOptionData().v().get(0)) :
                activated;
        if (skip) {
            return;
        }

        getStateLogic().m();

        // tabLogic exists only after initPanels has run.
        if (getFlags() == null && this.tabLogic != null) {
            tabLogic.a();
        }

        actionLogic.j();
    }

    private void updateContracts(List contracts){
        getOptionData().b( contracts);
    }

    private void updateHotkeys(){
        // Moves to the page only when the container's bi() check holds and, with flags null, the
        // content's s() check holds as well.
        if (tabable.bi() && (getFlags() != null || getContent().s())) {
            tabable.i(getOptionPanel());
        }
    }
    /**
     * Static, so one setting governs every instance, including those already constructed.
     */
    private static int[] flags;

    public static void setFlags(int[] flags_) {
        flags = flags_;
    }

    public static int[] getFlags() {
        return flags;
    }
}
