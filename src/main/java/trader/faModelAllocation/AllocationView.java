/*
 * Builds and runs the FA model allocation window, which stacks four sections in one main panel: a
 * summary row with the account selector and net liquidation value, the model support panel, the
 * action buttons and the activity view. The constructor registers account, refresh and font
 * listeners. rebuildLayout assembles the sections. registerActions sets which buttons are enabled
 * from the tab's state, and a delayed task runs it after each rebuild. Accepted transfers collect
 * in a list and are pushed into the active destination model when that model is a ClearingHandler
 * and allocation is enabled in the config. Disposal removes the same listener objects and destroys
 * the subcomponents. Many branches behave differently when FaModelActionBase.getDataItems() is
 * non-null.
 */
package trader.faModelAllocation;

import feature.font.FontType;
import feature.group.GroupFrame;
import feature.ui.DividerComponent;
import feature.ui.SplitBoxLayout;

import jalrotor.AccountListener;
import jalrotor.AccountModel;
import jalrotor.def.AccountSpec;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.FontChangeListener;
import jclient.Order;

import jcolumn.Layout;

import jfix.FixDimensionTransferRequest;

import pelbetec.HotkeyComponent;
import pelbetec.selection.Context;
import pelbetec.selection.DefaultHotkeySelection;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.SelectionAware;

import belvalio.AbstractContent;
import belvalio.IContentProvider;

import jtable.layout.ColumnResizeStrategy;

import veldaren.HeaderBar;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.PortfolioPageModelsSupport;

import trader.cm.BalanceService;
import trader.cm.RefreshListener;
import trader.common.ComponentUtils;
import trader.common.activity.ActivityManager;
import trader.common.activity.ActivityView;
import trader.common.buttons.ParentPredicate;
import trader.common.factory.PageFactory;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.order.DestinationTreeModel;
import trader.common.tag.Tag;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;

import twslaunch.jutils.thread.DelayedTask;

/**
 * "FA model" allocation window.
 */
public class AllocationView extends GroupFrame implements PageFactory, IContentProvider, SelectionAware, HotkeyComponent {

    /**
     * Size reported by getDefaultWindowSize.
     */
    private static final Dimension                    DEFAULT_SIZE  = new Dimension(860, 455);
    private static final Logger                       LOGGER        = LogManager.getLogger(AllocationView.class);
    public  static final String                       TITLE         = "Fa Model Allocation Window";

    private final AllocationTab           context;
    private final HeaderBar               headerPanel;

    private final FaModelHotkeyHandler    hotkeyHandler;
    private final ParentPredicate         actionButtons;
    private final FaModelRowFinder        selectionState;
    private final DefaultHotkeySelection  selectionProvider;
    /**
     * Emptied and refilled on every rebuildLayout. It is also returned by getContentPanel and
     * getMainComponent.
     */
    private final JPanel                  mainPanel          = new JPanel();

    private final AccountListener         accountListener;
    private final AccountModel            accountModel;
    /**
     * Grows with each non-null acceptTransfers call and is emptied only by a null call.
     * submitAcceptedTransfers replays it into the model, and getData returns a copy.
     */
    private final List<FixDimensionTransferRequest> acceptedTransfers;

    private ActivityView                  activityView;
    private final ActivityManager         activityManager;

    private JPanel                        summaryPanel;
    private DividerComponent              summaryBox;
    private DividerComponent              actionBox;

    private DividerComponent              supportBox;
    private ModelSupportPanel             supportPanel;
    /**
     * Its text is set only by updateValueLabel, which runs on the Swing event thread.
     */
    private JLabel                        valueLabel = new JLabel("");

    /**
     * Both method references are kept in fields so that the object passed to the add calls is the
     * same one passed to the remove calls in unregisterListeners.
     */
    private final FontChangeListener      fontListener = this::applyFont;
    private final RefreshListener         refreshListener = this::scheduleValueRefresh;
    /**
     * Runs registerActions after a delay of 250. rebuildLayout schedules it and
     * destroySupportPanel cancels it.
     */
    private DelayedTask refreshTimer;


    private static ClientContext getApplication() {
        return ClientContext.getInstance();
    }

    private static AccountSpec getAccountSpec() {
        return getApplication().getAccountSpec();
    }

    public AllocationView(AllocationTab context) {
        super(getApplication(), TITLE, context.getGroup());
        // The timer is created first because rebuildLayout calls destroySupportPanel, and that
        // method cancels it.
        this.refreshTimer = DelayedTask.create(250, this::registerActions);
        this.acceptedTransfers = new ArrayList<>();
        this.context = context;
        hotkeyHandler = new FaModelHotkeyHandler(this.context);
        selectionProvider = new DefaultHotkeySelection(hotkeyHandler, Context.FA_MODEL_ALLOCATION);
        // The manager must exist before createView is called on it below.
        activityManager = new ActivityManager(new AllocationActivityConfig(this, null));
        selectionState = new FaModelRowFinder(null);

        FaModelAllocationConfig config = getConfig();
        Layout layout = config.getLayout();
        FontType fontType = this.context.getFontType();
        ColumnResizeStrategy resizeStrategy = config.getResizeStrategy();

        headerPanel = new HeaderBar(this, this.context.getHeaderModel());
        setHeaderBar(headerPanel);
        addFontAdapter(getFontType().bladeFontAdapter());

        // createTableView also adds investment buttons to the shared config, using the investment
        // type the tab has at this moment.
        actionButtons = createTableView();
        activityView = activityManager.createView(this, layout, resizeStrategy, null, fontType, selectionState, Context.FA_MODEL_ALLOCATION);

        accountModel = new AccountModel(getAccountSpec());
        accountListener = AccountListener.of(this::refreshAccount);

        // The tab gets its view before settings are applied and listeners are registered.
        this.context.setView(this);
        // applySettings forwards to activityView, so this call has to come after the view is
        // created.
        applySettings();
        getApplication().getFontManager().addFontListener(this.context.getFontType(), fontListener);

        // These listeners, like the font listener, are removed again in unregisterListeners.
        BalanceService model = getAllocationModel();
        model.addAccountListener(accountListener);
        model.addRefreshListener(refreshListener);

        StringUtils[] dataItems = FaModelActionBase.getDataItems();
        // Fills the value label once at startup instead of waiting for the first refresh event.
        scheduleValueRefresh();
        if (dataItems != null) {
            StringUtils.setFlag(StringUtils.isFlagSet());
        }
    }

    private static BalanceService getAllocationModel() {
        return getApplication().getBalanceService();
    }

    /**
     * Adds the investment buttons to the config before the table view is built from that config,
     * then gives the table the tab's font type.
     */
    private AllocationTableView createTableView() {
        FaModelAllocationConfig config = getConfig();
        config.addInvestmentButtons(context.getInvestmentType());
        FontType fontType = context.getFontType();
        AllocationTableView table = new AllocationTableView(this, config, config.getButtonConfig(), null);
        table.getComponent().setFontType(fontType);

        return table;
    }

    /**
     * Reads the config from the application settings on each call, so isAllocationEnabled sees
     * changes made later.
     */
    public static FaModelAllocationConfig getConfig() {
        return getApplication().getSettings().getPageSettings().getFaModelAllocationConfig();
    }

    /**
     * Build components and create the frame.
     */
    public void rebuildLayout() {
        // The support panel is rebuilt before the main panel is filled, because supportBox is
        // added below. When getDataItems is null, the active destination model (if it is a
        // ClearingHandler) is cleared, reset and filtered by context::accepts, the activity box is
        // recreated with weight 2 and the panel gets a SplitBoxLayout. The sections are then added
        // in a fixed order, and a button update is scheduled.
        boolean notImport = (FaModelActionBase.getDataItems() != null);

        setGroup(context.getGroup());
        headerPanel.setModel(context.getHeaderModel());
        setHeaderBar(headerPanel);
        FontType fontType = context.getFontType();
        // Without this, each rebuild would add a second copy of every section.
        mainPanel.removeAll();
        rebuildSupportPanel();
        DestinationTreeModel destinationModel = getActiveContent();
        if (!notImport) {
            if (destinationModel instanceof ClearingHandler) {
                ClearingHandler clearing = (ClearingHandler) destinationModel;
                clearing.clear();
                clearing.reset();
                // The cast fixes the method reference to the Predicate<Order> type that setFilter
                // takes.
                clearing.setFilter((Predicate<Order>) context::accepts);
            }
            actionBox = new DividerComponent(Tags.ACTIVITIES, true, activityView);
            actionBox.setFontType(fontType);
            actionBox.setWeight(2);
            mainPanel.setLayout(new SplitBoxLayout(mainPanel));
        }
        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(mainPanel, BorderLayout.CENTER);

        summaryPanel = createSummaryPanel();
        summaryBox = new DividerComponent(Tags.SUMMARY, true, summaryPanel);
        summaryBox.setFontType(fontType);

        mainPanel.add(summaryBox);
        mainPanel.add(supportBox);
        mainPanel.add(actionButtons.getComponent());
        mainPanel.add(actionBox);
        applyFont(fontType.font());
        // Button states are updated after the timer delay, not at once.
        refreshTimer.schedule();
        if (StringUtils.isFlagSet()) {
            FaModelActionBase.setDataItems(new StringUtils[1]);
        }
    }

    @Override
    public AbstractContent getOrMakeContent() {
        return getContentManager().getOrCreate(FaModelAllocationContent.class);
    }

    /**
     * Task to update the action buttons.
     */
    public void registerActions() {
        // When getDataItems is null, this requires actionButtons to be set. The create-divest,
        // create-investment and create-reallocation actions follow context.isReady(), transmit and
        // save follow isBusy(), and export follows isLoaded(). The show-transfer action is updated
        // on every path.
        boolean notImport = (FaModelActionBase.getDataItems() != null);
        if(!notImport) {
            if (actionButtons == null) {
                return;
            }
            actionButtons.setActionEnabled(CreateDivestOrdersAction.class, context.isReady());
            actionButtons.setActionEnabled(CreateInvestmentOrders.class, context.isReady());
            actionButtons.setActionEnabled(CreateReallocationOrdersAction.class, context.isReady());
            actionButtons.setActionEnabled(FaModelTransmitAction.class, context.isBusy());
            actionButtons.setActionEnabled(FaModelExportAction.class, context.isLoaded());
            actionButtons.setActionEnabled(SaveInvestmentAction.class, context.isBusy());
            actionButtons.setActionEnabled(SaveInvestmentAction.class, context.isBusy());
        }
        actionButtons.setActionEnabled(ShowTransferAction.class, context.isBusy());

        // For example, when allocation is enabled, the text of SHOW_TRANSFER_ALLOCATION_ON becomes
        // both the button label and its tooltip.
        Tag fillTag = isAllocationEnabled() ? Tags.SHOW_TRANSFER_ALLOCATION_ON : Tags.SHOW_TRANSFER_ALLOCATION_OFF;
        actionButtons.setActionText(ShowTransferAction.class, fillTag.getText());
        actionButtons.setActionToolTip(ShowTransferAction.class, fillTag.getText());
    }

    private boolean isAllocationEnabled() {
        return getConfig().isAllocationEnabled();
    }

    /**
     * Posts the label update to the Swing event thread, where Swing components are meant to be
     * changed.
     */
    private void scheduleValueRefresh() {
        SwingUtilities.invokeLater(this::updateValueLabel);
    }

    /**
     * The account selector sits on the left, and the horizontal glue pushes the value panel to the
     * right edge.
     */
    private JPanel createSummaryPanel() {
        JPanel panel = new SplitBoxLayoutHolder(this);
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        JPanel valuePanel = createValuePanel();

        panel.add(ComponentUtils.align(accountModel, 0, 0, 0));
        panel.add(Box.createHorizontalGlue());
        panel.add(ComponentUtils.align(valuePanel, 0, 0, 2));
        return panel;
    }

    /**
     * The old panel's table is destroyed before the new panel replaces it, so each rebuild leaves
     * a single support table alive.
     */
    private void rebuildSupportPanel() {
        destroySupportPanel();
        supportPanel = new ModelSupportPanel(context);
        supportBox = new DividerComponent(Tags.MODEL_SUPPORT, true, supportPanel);
        supportBox.setFontType(context.getFontType());
    }

    private JPanel createValuePanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.add(new TagLabel("Net_Liquidation_Value", ":"));
        panel.add(valueLabel);
        panel.add(ComponentUtils.createSpacer());
        panel.add(ComponentUtils.createFiller());
        return panel;
    }

    /**
     * Cancels any pending button update first. When getDataItems is null and there is no panel, it
     * returns. Otherwise the panel's table is destroyed and the reference is dropped.
     */
    private void destroySupportPanel() {
        refreshTimer.cancel();
        boolean notImport = (FaModelActionBase.getDataItems() != null);
        ModelSupportPanel panel = supportPanel;
        if(!notImport) {
            if(panel == null) {
                return;
            }
            panel = supportPanel;
        }
        panel.destroyTable();
        supportPanel= null;
    }

    @Override
    public Dimension getDefaultWindowSize() {
        return DEFAULT_SIZE;
    }

    @Override
    public Tag groupButtonTooltip() {
        return Tags.FA_MODEL_ALLOCATION;
    }

    @Override
    public void scrapeSettings() {
        super.scrapeSettings();
        activityView.scrapeSettings();
    }

    @Override
    public void applySettings() {
        super.applySettings();
        activityView.applySettings();
    }

    @Override
    public void prepareToHibernate(boolean confirmed) {
        scrapeSettings();
        getContentManager().hibernate(confirmed);
    }

    @Override
    public void destroyWindow(boolean confirmed) {
        // When getDataItems is null, hibernation is confirmed only if the caller confirmed and the
        // window is visible. Otherwise the caller's flag is passed through unchanged.
        prepareToHibernate(FaModelActionBase.getDataItems() == null ? confirmed && isVisible() : confirmed);
        dispose();
        context.getParentPage().viewClosed();
    }

    @Override
    public void dispose() {
        // Listeners are removed before the frame itself is disposed.
        unregisterListeners();
        super.dispose();
    }

    @Override
    public void goPink(boolean checkAndGo) {
        // Acts only when getDataItems is null. A true argument first asks the controller for an
        // update, then marks the support table pink.
        boolean notImport = FaModelActionBase.getDataItems() != null;
        if(!notImport) {
            if (checkAndGo) {
                context.getController().update(null, true);
            }
            supportPanel.setTablePink(checkAndGo);
        }
    }

    @Override
    public void checkObservers() {
    }

    public JPanel getContentPanel() {
        return mainPanel;
    }

    public HotkeyHandler2 getHotkeys() {
        return hotkeyHandler;
    }

    public DestinationTreeModel getActiveContent() {
        // Follows the activity panel's table model to its destination model. acceptTransfers and
        // rebuildLayout act on this model only when it is a ClearingHandler.
        return activityManager.getActivityPanel().getTableModel().getDestinationModel();
    }

    @Override
    public HotkeyHandler2 getHotkeyHandler() {
        return hotkeyHandler;
    }

    @Override
    public HotkeySelection getSelectionProvider() {
        return selectionProvider;
    }

    /**
     * A null list clears both the stored list and the active model. A non-null list is appended
     * and, only while allocation is enabled, also added to the model. For example, batches of 3
     * and then 2 requests leave 5 stored, and the model receives each batch as it arrives.
     */
    public void acceptTransfers(List<FixDimensionTransferRequest> list) {
        DestinationTreeModel activeContent = getActiveContent();
        ClearingHandler model = activeContent instanceof ClearingHandler ? (ClearingHandler) activeContent : null;
        if(list == null) {
            acceptedTransfers.clear();
            if(model != null) {
                model.clear();
            }
        } else {
            acceptedTransfers.addAll(list);
            if(model != null) {
                // for allocation enabled in FA model window
                if (isAllocationEnabled()) {
                    model.addTransfers(list);
                }
            }
        }
        // The log shows "clear" for a null list and the batch size otherwise.
        LOGGER.debug("Accept transfer count: " + (list == null ? "clear" : list.size()));
    }

    @Override
    protected void onCloseFrame(boolean confirmed, int reason) {
        // Always passes false, whatever confirmed value the frame received.
        destroyWindow(false);
    }

    /**
     * When getDataItems is null, it returns until actionButtons exists, and it updates the
     * summary, support and button components. The activity box is updated on every path that does
     * not return early.
     */
    private void applyFont(Font newFont) {
        boolean notImport = (FaModelActionBase.getDataItems() != null);
        if(!notImport) {
            if (actionButtons == null) {
                return;
            }
            ComponentUtils.updateFont(newFont, summaryBox);
            ComponentUtils.updateFont(newFont, supportBox);
            ComponentUtils.updateFont(newFont, actionButtons.getComponent());
        }
        ComponentUtils.updateFont(newFont, actionBox);
    }

    /**
     * When getDataItems is null, the destroyed flag makes a second call return at once. It then
     * releases the controller and removes the same listener objects that the constructor added.
     * Finally it destroys the selection state, the support panel, the activity manager and the
     * action buttons.
     */
    private void unregisterListeners() {
        boolean notImport = FaModelActionBase.getDataItems() != null;
        boolean destroyed = destroyed();
        if(!notImport) {
            if (destroyed) {
                return;
            }
            markDestroyed();
        }
        context.getController().release();
        BalanceService model = getAllocationModel();
        model.removeRefreshListener(refreshListener);
        model.removeAccountListener(accountListener);
        getApplication().getFontManager().removeFontListener(context.getFontType(), fontListener);
        selectionState.destroy();
        destroySupportPanel();
        activityManager.destroy();
        actionButtons.destroy();
    }

    /**
     * Package-level access to the hotkey handler of a given view.
     */
    static FaModelHotkeyHandler getHotkeyHandlerOf(AllocationView view) {
        return view.hotkeyHandler;
    }

    static AllocationTab getContextOf(AllocationView view) {
        return view.context;
    }

    /**
     * Applies the accepted transfers to the active model again.
     */
    public void submitAcceptedTransfers() {
        // Clears the model first and then replays the whole stored list only while allocation is
        // enabled. Turning allocation off therefore empties the model, but the stored transfers
        // stay kept.
        DestinationTreeModel activeContent = getActiveContent();
        ClearingHandler model = activeContent instanceof ClearingHandler ? (ClearingHandler) activeContent : null;
        if(model != null) {
            model.clear();
            // for allocation enabled in FA model window
            if (isAllocationEnabled()) {
                model.addTransfers(acceptedTransfers);
            }
        }
    }

    /**
     * Called after allocation orders are created, to clear the accepted transfers.
     */
    public void onCreateAllocationOrders() {
        // After the stored transfers are cleared, the investment menu opens with CREATE_ORDER as
        // its source, and the buttons are updated at once rather than through the timer.
        acceptTransfers(null);
        supportPanel.showInvestmentActions(PortfolioPageModelsSupport.InvestmentActionSource.CREATE_ORDER);
        registerActions();
    }

    private void updateValueLabel() {
        boolean notImport = FaModelActionBase.getDataItems() != null;
        double value = getAllocationModel().getNetLiquidationValue();
        // When getDataItems is null, a value that StringUtils.isValid rejects sets the text to
        // null. Otherwise the value is always formatted.
        String text = notImport ? StringUtils.format(value) : (StringUtils.isValid(value) ? StringUtils.format(value) : null);
        valueLabel.setText(text);
    }

    private void refreshAccount() {
        // The account change is forwarded to the tab on the Swing event thread.
        SwingUtilities.invokeLater(context::onAccountChanged);
    }

    /** Same as getConfig. */
    public static FaModelAllocationConfig getDefaultConfig() {
        return getConfig();
    }

    /** The data the allocation is computed from: the transfers accepted so far. */
    public List<FixDimensionTransferRequest> getData() {
        // Callers get a copy, so changing it does not touch the stored transfers.
        return new ArrayList<>(acceptedTransfers);
    }

    /** Builds the window's sections again and updates its buttons. */
    public void reloadView() {
        rebuildLayout();
        registerActions();
    }

    /** Same as reloadView. */
    public void reload() {
        reloadView();
    }

    /** Shows the tab's title and icon again and updates the buttons. */
    public void refreshView() {
        headerPanel.setModel(context.getHeaderModel());
        registerActions();
    }

    /** Same as acceptTransfers. */
    public void addTransfers(List<FixDimensionTransferRequest> list) {
        acceptTransfers(list);
    }

    /** Follows a change of the show-transfers setting: the buttons and the transfers shown. */
    public void refreshFlags() {
        // Buttons are updated first, then the stored transfers are replayed according to the
        // current allocation setting.
        registerActions();
        submitAcceptedTransfers();
    }

    /** The component the window's dialogs are shown over. */
    public java.awt.Component getMainComponent() {
        return getContentPanel();
    }

    /** The table of the tab's models page; null before the page exists. */
    public jtable.layout.LayoutTableView getPortfolioPage() {
        // Returns null when the tab has no models page.
        portfolio.AccountModelsPage page = AllocationTab.modelOf(context);
        return page == null ? null : page.asLayoutView();
    }

    /** True while the window is shown and not destroyed. */
    public boolean isOpened() {
        return isVisible() && !destroyed();
    }
}
