/*
 * Hosts the fundamentals tile: a contract editor in the window header, a FundamentalsPanel
 * display, an activity view and order-entry controls, all driven by the one contract stored in
 * FundamentalsContent. A contract change arrives through updateEcLater and is deferred with
 * invokeLater. onEcChanged then pushes the contract to the settings, the header editor, the order
 * panel, the tracker, the portfolio filter and the activity manager, and starts an asynchronous
 * fetch when the contract is supported. The constructor registers listeners with the group
 * manager, the font registry and the order-entry mode manager, and dispose removes them.
 * initComponents must run before setShowing or dispose, since both use the activity manager.
 * Static package-level accessors give the helper classes of this package access to private state.
 */
package feature.reuters2.fundamentals;

import feature.desktop.tiles.TileBase;
import feature.desktop.tiles.TileContent;
import feature.desktop.tiles.TileEditor;
import feature.font.FontRegistry;
import feature.font.FontType;
import feature.group.GroupEvent;
import feature.group.GroupManager;
import feature.group.GroupSubscription;
import feature.ui.popup.NewUIPopup;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.FontChangeListener;
import jclient.orderentrymode.OrderEntryMode2;

import talrenex.BaseFilter;

import pelbetec.selection.Context;
import pelbetec.selection.DefaultHotkeySelection;
import pelbetec.selection.GroupSelector;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.SelectionGroup;

import belvalio.AbstractContent;
import belvalio.FundamentalsContent;
import belvalio.ISettingsAware;
import belvalio.WindowGroup;

import veldaren.BladeEditableComboMode;
import veldaren.SettingsComponent;
import veldaren.contract.ContractComboEditor;
import veldaren.contract.ContractEditor$ID;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.Action2;
import trader.action.WindowAction;
import trader.common.AppMode;
import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.Tracker;
import trader.common.activity.ActivityManager;
import trader.common.activity.ActivityView;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.hotkey.HotkeyPolicy;
import trader.common.order.OrderCache;
import trader.common.portfolio.PortfolioComboFilter;
import trader.common.tag.Tags;
import trader.order.OrderKind;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;

import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.thread.DelayedTask;

public class Reuters2FundamentalsTab
    extends TileBase
    implements OrderEntryMode2
{

    private static final Logger logger = LogManager.getLogger(Reuters2FundamentalsTab.class);
    /**
     * Holds the contract stored before the latest change: onEcChanged copies the old stored
     * contract here before replacing it, so getCurrentSelection returns the previous contract, not
     * the new one.
     */
    private Contract2 currentEc;
    /**
     * Built in the constructor as a FundamentalsOrderEntry, and also returned as the hotkey
     * handler.
     */
    private final TileEditor editorTile;
    /**
     * Created during field initialization, so it exists before setUpEditor wires its listeners in
     * the constructor.
     */
    private final ContractComboEditor orderEditor = new ContractComboEditor(new ContractEditorHandler(this, null));
    private final FundamentalsContent content;
    private final HotkeySelection hotkeySelection = new DefaultHotkeySelection(new HotkeyPolicy(), Context.UNKNOWN);
    /**
     * Changed only through setActive; isActive and isPassive always return opposite values.
     */
    private boolean active;
    private BaseFilter filter;
    private OrderCache order;
    private Tracker tracker;
    private PortfolioComboFilter portfolio;
    private ActivityManager activity;
    private ActivityView activityView;
    /**
     * Components whose settings restoreSettings loads and removeSettingsComponents saves. Each
     * addSettingsComponent call adds the activity view as well as the component, so two calls hold
     * the activity view twice.
     */
    private final List<ISettingsAware> settingsAware = new ArrayList<>(5);
    /**
     * These listeners are created during field initialization and each keeps this tab. setUpEditor
     * attaches the editor listeners, the constructor registers the group, font and order-entry
     * listeners, and dispose removes all of them.
     */
    private final ActionListener actionListener = new EditorSelectionListener(this, orderEditor);
    private final GroupSubscription groupListener = new FundamentalsGroupListener(this);
    private final ActionListener editorListener = new EditorActionHandler(this);
    private final FontChangeListener fontListener = new FundamentalsFontListener(this);

    @Override
    public FontType getFontType()
    {
        return FontType.FUNDAMENTALS;
    }

    @Override
    public String getContractTitle()
    {
        return StringUtils.safe(content.getContract().getSymbol());
    }

    @Override
    public HotkeyHandler2 getHotkeyHandler()
    {
        return editorTile;
    }

    @Override
    protected TileContent createTileContent()
    {
        return new FundamentalsPanel(this);
    }

    @Override
    public AppMode getAppMode()
    {
        return AppMode.FUNDAMENTALS;
    }

    public FundamentalsPanel getDisplayPanel()
    {
        // Casts the base tile content, which createTileContent builds as a FundamentalsPanel;
        // enableOrderEntry and onEcChanged check the result for null before using it.
        return (FundamentalsPanel)super.getTileContent();
    }

    @Override
    public FundamentalsContent getSettings()
    {
        return content;
    }

    public ActivityView getActivityView()
    {
        return activityView;
    }

    public Reuters2FundamentalsConfig getConfig()
    {
        // Reads the config current at the time of each call, not a copy kept by this tab.
        return getClientContext().getConfigManager().getCurrent().getReuters2FundamentalsConfig();
    }

    public ActivityManager getActivityManager()
    {
        return activity;
    }

    public Contract2 getCurrentSelection()
    {
        return currentEc;
    }

    @Override
    public ContextKey getIcon()
    {
        return Icons.FUNDAMENTALS;
    }

    @Override
    public boolean isActive()
    {
        return active;
    }

    @Override
    public boolean isPassive()
    {
        return !active;
    }

    @Override
    public String getTitle()
    {
        return Tags.FUNDAMENTALS.text();
    }

    @Override
    public boolean isDetachable()
    {
        return true;
    }

    @Override
    public Contract2 getContract()
    {
        return content.getContract();
    }

    @Override
    public int getPreferredTabIndex()
    {
        return 0;
    }

    @Override
    public boolean hasContract()
    {
        boolean isReadOnly = Contract2.isEmpty(getContract());
        return !isReadOnly;
    }

    @Override
    public String getTabName()
    {
        return Tags.FUNDAMENTALS.text();
    }

    @Override
    public void setActive(boolean f)
    {
        active = f;
    }

    /**
     * Order matters here: the base constructor runs first, editorTile and content are set before
     * the editor setup and listener registration, and initComponents runs last. So listeners are
     * registered before the filter, order cache, tracker, portfolio filter and activity manager
     * exist.
     */
    public Reuters2FundamentalsTab(FundamentalsContent cfg)
    {
        super(cfg);
        // The tab passes itself both as the owner and as the tile component.
        editorTile = new FundamentalsOrderEntry(this, this, OrderKind.FUNDAMENTALS);
        content = cfg;
        setUpEditor();
        GroupManager.getInstance().addListener(groupListener);
        getClientContext().getFontRegistry().addListener(FontType.FUNDAMENTALS, fontListener);
        getClientContext().getOrderEntryModeManager().addListener(this);

        initComponents();
    }

    /**
     * The editor starts pending; a finished fetch, successful or failed, clears that state.
     */
    private void setUpEditor()
    {
        orderEditor.initialize();
        orderEditor.addActionListener(editorListener);
        orderEditor.addSelectionListener(actionListener);
        orderEditor.setEditorId(ContractEditor$ID.REUTER2_FUNDAMENTALS);
        orderEditor.setPending(true);
        orderEditor.setCompact(false);
    }

    /**
     * Publishes ec to the other windows of this tab's window group. It logs and returns when there
     * is no frame, and does nothing when the group already holds the same contract or when the
     * frame is in GROUP_NONE. Otherwise it builds group events from the hotkey selection and the
     * display panel and publishes them as one SelectionGroup.
     */
    private void syncGroup(Contract2 ec)
    {
        ActivatableContainer frame = getFrame();
        if (frame == null)
        {
            logger.info("Reuters2FundamentalsTabable: frame does not exist with ec " + ec.toShortString());
            return;
        }
        WindowGroup group = frame.getWindowGroup();
        Contract2 oldEc = GroupManager.getInstance().getContract(group);
        if (Contract2.isSame(ec, oldEc))
        {
            return;
        }
        if (group != WindowGroup.GROUP_NONE)
        {
            GroupEvent[] events = GroupSelector.createEvents(ec, null, hotkeySelection, getDisplayPanel(), group);
            SelectionGroup sg = new SelectionGroup(events, Context.UNKNOWN, events);
            GroupManager.getInstance().publish(sg);
            logger.debug("Reuters2FundamentalsTabable: notify other group window ec is changed to {} ", ec.toShortString());
        }
    }

    /**
     * Null is ignored. Any other contract, Contract2.NONE included, is passed to onEcChanged later
     * through StringUtils.invokeLater rather than inside the caller's event.
     */
    public void updateEcLater(Contract2 ec)
    {
        if (ec == null)
        {
            return;
        } else
        {
            StringUtils.invokeLater(() -> onEcChanged(ec));
            return;
        }
    }

    /**
     * Enables order entry only for a non-empty contract that matches the stored one. Events for
     * other contracts are ignored, and this path never disables order entry.
     */
    @Override
    public void onOrderEntryEnabled(Contract2 ec)
    {
        boolean enable = false;
        boolean isReadOnly = Contract2.isEmpty(ec);
        if (!isReadOnly)
        {
            if (Contract2.isSame(ec, getContract()))
            {
                enable = true;
            }
        }
        if (enable)
        {
            enableOrderEntry();
        }
    }

    @Override
    public void onOrderEntryDisabled(java.util.List<Contract2> ecs)
    {
        // isEcReadOnly returns true for non-empty contracts, so order entry is disabled when any
        // non-empty contract in the list matches the stored one. With the list [NONE, X] and X
        // stored, order entry is disabled.
        boolean disable = ecs.stream().filter(Reuters2FundamentalsTab::isEcReadOnly).anyMatch(this::isSameEc);
        if (disable)
        {
            disableOrderEntry();
        }
    }


    /**
     * Both enableOrderEntry and disableOrderEntry do nothing until the display panel and its order
     * panel both exist.
     */
    private void enableOrderEntry()
    {
        if (getDisplayPanel() == null)
        {
            return;
        }
        if (getDisplayPanel().getOrderPanel() == null)
        {
            return;
        }
        getDisplayPanel().getOrderPanel().setOrderEntryEnabled(true);
    }

    private void disableOrderEntry()
    {
        if (getDisplayPanel() == null)
        {
            return;
        }
        if (getDisplayPanel().getOrderPanel() == null)
        {
            return;
        }
        getDisplayPanel().getOrderPanel().setOrderEntryEnabled(false);
    }

    @Override
    public void setShowing(boolean f)
    {
        // The showing state also switches the activity manager on or off, so initComponents must
        // have created it already.
        super.setShowing(f);
        activity.setEnabled(f);
    }

    @Override
    public void dispose(ActivatableContainer c)
    {
        orderEditor.removeActionListener(editorListener);
        orderEditor.removeSelectionListener(actionListener);
        getClientContext().getOrderEntryModeManager().removeListener(this);
        orderEditor.destroy();
        GroupManager.getInstance().removeListener(groupListener);
        FontRegistry.removeListener(fontListener);
        activity.dispose();
        super.dispose(c);
    }

    /**
     * Creates the order filter, the fundamentals order cache, the tracker, the portfolio filter
     * and the activity manager. The activity view is made only when the manager reports itself
     * available, with its layout and columns taken from the current config; otherwise activityView
     * stays null.
     */
    private void initComponents()
    {
        filter = new FundamentalsOrderFilter(this);
        order = new OrderCache(OrderKind.FUNDAMENTALS, null);
        tracker = new Tracker();
        portfolio = new PortfolioComboFilter();
        activity = new ActivityManager(new ActivityHandler(this, null));
        if (!activity.isAvailable())
        {
            return;
        } else
        {
            activityView = activity.createView(this, getConfig().getActivityLayout(), null, getConfig().getActivityColumns(), FontType.FUNDAMENTALS);
            return;
        }
    }

    public void addSettingsComponent(SettingsComponent comp)
    {
        // When the activity view was never created, this adds a null entry.
        settingsAware.add(activityView);
        settingsAware.add(comp);
    }

    @Override
    public void restoreSettings()
    {
        super.restoreSettings();
        // Base settings are restored before the registered components load theirs.
        AbstractContent.loadAll(settingsAware);
    }

    public void removeSettingsComponents()
    {
        AbstractContent.saveAll(settingsAware);
    }

    @Override
    public Action2 createAction(ActivatableContainer target, Runnable action)
    {
        // The action is labeled with the fundamentals tag and tied to the financial-data
        // application mode, and its handler gets the target container.
        return new Action2(action, new FundamentalsActionHandler(this, target), Tags.FUNDAMENTALS, null, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    protected void onAttach(ActivatableContainer frame, boolean addingTab)
    {
        super.onAttach(frame, addingTab);
        // The lookup uses the runtime class, so a Reuters2FundamentalsPopupTab passes its own
        // class rather than this one.
        Tab tabs[] = ClientContext.getInstance().getTabRegistry().getTabs(getClass());
        updateTabs(tabs);
        refreshTabsState(tabs);
        applyWindowSetup(frame);
        frame.setWindowAction(createWindowAction((JFrame)frame));
    }

    private static WindowAction createWindowAction(JFrame frame)
    {
        return new FundamentalsWindowAction(frame);
    }

    /**
     * A tab hidden in its frame gets its shown flag cleared, and a showing tab gets it set; a null
     * array does nothing. Every element is cast to Reuters2FundamentalsTab and needs a frame.
     */
    protected void updateTabs(Tab oldTabs[])
    {
        if (oldTabs == null)
        {
            return;
        } else
        {
            Arrays.asList(oldTabs).stream().filter(Reuters2FundamentalsTab::isTabHidden).forEach(Reuters2FundamentalsTab::disableTab);
            Arrays.asList(oldTabs).stream().filter(Reuters2FundamentalsTab::isTabVisible).forEach(Reuters2FundamentalsTab::enableTab);
            return;
        }
    }

    protected void refreshTabsState(Tab tabs[])
    {
        if (tabs != null)
        {
            // Every registered tab attached to the same frame has its order panel refreshed, this
            // tab included when it is registered.
            Arrays.asList(tabs).stream().filter(this::isSameTab).forEach(Reuters2FundamentalsTab::disposeTab);
        }
        getDisplayPanel().getOrderPanel().setContract(getContract());
    }

    private void applyWindowSetup(ActivatableContainer frame)
    {
        // Header setup is handed to CollectionUtils.runInEdt rather than run inline.
        CollectionUtils.runInEdt(() -> setupWindow(frame));
    }

    private void setupWindow(ActivatableContainer frame)
    {
        frame.setHeaderComponent(ContractComboEditor.createPanel(orderEditor));
        // The editor mode is chosen after a delay of 300 passed to DelayedTask.schedule, using the
        // contract stored at that later moment.
        DelayedTask.schedule(300, this::updateEditableMode);
    }

    /**
     * An empty stored contract opens the editor for typing in EDIT mode; any other contract puts
     * it in VIEW mode.
     */
    private void updateEditableMode()
    {
        Contract2 ec = content.getContract();
        if (Contract2.isEmpty(ec))
        {
            orderEditor.setMode(BladeEditableComboMode.EDIT);
        } else
        {
            orderEditor.setMode(BladeEditableComboMode.VIEW);
        }
    }

    /**
     * Only refreshes the given tab's order panel.
     */
    private static void disposeTab(Tab tab)
    {
        ((Reuters2FundamentalsTab)tab).getDisplayPanel().getOrderPanel().refresh();
    }

    /**
     * Frames are compared by identity, so two tabs that both have null frames also count as the
     * same.
     */
    private boolean isSameTab(Tab t)
    {
        return ((Reuters2FundamentalsTab)t).getFrame() == getFrame();
    }

    private static void enableTab(Tab tab)
    {
        ((Reuters2FundamentalsTab)tab).getSettings().setShown(true);
    }

    /**
     * isTabVisible and isTabHidden are exact complements, and both need a non-null frame.
     */
    private static boolean isTabVisible(Tab t)
    {
        return ((Reuters2FundamentalsTab)t).getFrame().isTabShowing(t);
    }

    private static void disableTab(Tab tab)
    {
        ((Reuters2FundamentalsTab)tab).getSettings().setShown(false);
    }

    private static boolean isTabHidden(Tab t)
    {
        return !((Reuters2FundamentalsTab)t).getFrame().isTabShowing(t);
    }

    private boolean isSameEc(Contract2 ec)
    {
        return Contract2.isSame(ec, getContract());
    }

    /**
     * True for a non-empty contract.
     */
    private static boolean isEcReadOnly(Contract2 ec)
    {
        return !Contract2.isEmpty(ec);
    }

    /**
     * Applies a new contract in steps. The old stored contract goes to currentEc, then the
     * settings and the header editor get ec. If the display panel or order panel is missing, it
     * stops there. Otherwise it updates the order panel, the order-entry state from the mode
     * manager, the tracker conid and the portfolio filter, and resets the activity manager, which
     * stays enabled only for a non-empty contract. Finally the frame title and the view are
     * refreshed.
     */
    private void onEcChanged(Contract2 ec)
    {
        logger.info("Reuters2FundamentalsTabable: onEcChanged {} ", ec.getSymbol());
        currentEc = content.getContract();
        content.setContract(ec);
        orderEditor.setContract(ec);
        if (getDisplayPanel() == null)
        {
            return;
        }
        if (getDisplayPanel().getOrderPanel() == null)
        {
            return;
        }
        getDisplayPanel().getOrderPanel().setContract(ec);
        if (getClientContext().getOrderEntryModeManager().isEnabled(ec))
        {
            enableOrderEntry();
        } else
        {
            disableOrderEntry();
        }
        tracker.setConid(ec.getConid());
        portfolio.setContract(ec);
        activity.reset();
        activity.setEnabled(!Contract2.isEmpty(ec));
        if (ShowReuters2FundamentalsAction.supports(ec))
        {
            // onCompletion receives either the fetch signal or the failure, and clears the pending
            // state that setUpEditor set.
            getDisplayPanel().fetch().whenComplete(this::onCompletion);
        } else
        {
            // An unsupported contract keeps the editor pending, because no fetch will clear that
            // state.
            orderEditor.setPending(true);
        }
        if (getFrame() != null)
        {
            getFrame().updateTitle();
        }
        getDisplayPanel().updateView();
    }

    /**
     * A failed fetch is logged and the editor is released. On success the signal is processed and
     * the editor is released.
     */
    private void onCompletion(FetchSignal fs, Throwable throwable)
    {
        if (throwable != null)
        {
            logger.error(throwable.getMessage(), throwable);
            orderEditor.clearBusy();
            orderEditor.setPending(false);
            return;
        }
        fs.process();
        orderEditor.clearBusy();
        orderEditor.setPending(false);
        // After success, the editor's popup client property is hidden only when it holds a
        // NewUIPopup; any other value is left alone.
        Object p = orderEditor.getClientProperty(Tags.POPUP.key());
        if (p instanceof NewUIPopup)
        {
            ((NewUIPopup)orderEditor.getClientProperty(Tags.POPUP.key())).hide();
        }
    }

    /**
     * These static accessors give the package's helper classes, such as FundamentalsOrderEntry,
     * access to this tab's private state.
     */
    static ActivityManager activityOf(Reuters2FundamentalsTab tab)
    {
        return tab.activity;
    }

    static ContractComboEditor editorOf(Reuters2FundamentalsTab tab)
    {
        return tab.orderEditor;
    }

    /**
     * Publishes ec to the window group through syncGroup; the tab's own stored contract is not
     * changed.
     */
    static void applyEc(Reuters2FundamentalsTab tab, Contract2 ec)
    {
        tab.syncGroup(ec);
    }

    static FundamentalsContent settingsOf(Reuters2FundamentalsTab tab)
    {
        return tab.content;
    }

    static Logger log()
    {
        return logger;
    }

    /**
     * clientContext and context both return getClientContext().
     */
    static ClientContext clientContext()
    {
        return getClientContext();
    }

    static OrderCache orderOf(Reuters2FundamentalsTab tab)
    {
        return tab.order;
    }

    static BaseFilter filterOf(Reuters2FundamentalsTab tab)
    {
        return tab.filter;
    }

    static Tracker trackerOf(Reuters2FundamentalsTab tab)
    {
        return tab.tracker;
    }

    static TileEditor editorTileOf(Reuters2FundamentalsTab tab)
    {
        return tab.editorTile;
    }

    static PortfolioComboFilter portfolioOf(Reuters2FundamentalsTab tab)
    {
        return tab.portfolio;
    }

    static ClientContext context()
    {
        return getClientContext();
    }
}
