/*
 * Builds and runs the Swing rebalance console: a scrolling portfolio table, a total table whose
 * model is part of the same model group, a button row, a summary strip and a set of hotkeys. The
 * constructor creates the models and tables and attaches listeners to the session's balance
 * service, model cache, view settings and the controller's selection model. release() detaches
 * those same listeners and destroys the tables, so a discarded panel needs it called once. Table
 * model events drive snapshot requests for new or changed rows. Collaborators call the update
 * methods to refresh status, buttons, holdings and net-liquidation labels. Marketplace and
 * vendor-model reimports go through a signed URL and a callback, and then reload the content and
 * refresh the table later.
 */
package trader.rebalance.portfolio;

import feature.configure.AccountSpec2;
import feature.font.FontType;

import jalrotor.AccountListener;
import jalrotor.PortfolioType;
import jalrotor.def.AccountSpec;
import jalrotor.models.AccountModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.KeyListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.OrderRow;
import jclient.record.ITopOrSnapshotObserver;

import jfa.groups.Group;
import jfa.models.Model;

import pelbetec.AddTableLineHotkeyAction;
import pelbetec.CreateRebalanceOrderAction;
import pelbetec.DeleteTableLineHotkeyAction;
import pelbetec.InsertCashRebalanceAction;
import pelbetec.LaunchMdSubscriptionAction;
import pelbetec.ReplaceModelCurrencyAction;
import pelbetec.SetRebalanceToCurrentAction;

import ji18n.Language;

import belvalio.RebalanceContent;

import jtable.layout.ColumnResizeStrategy;

import veldaren.ButtonLayout;
import veldaren.KeyHandler;

import jutils.Listener;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.ComboListener;
import portfolio.ViewFilter;
import portfolio.view.PortfolioView;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.data.PortfolioDataObserver;
import trader.common.data.table.PortfolioDataModel;
import trader.common.data.table.TableModelHolder;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;
import trader.cm.BalanceService;
import trader.cm.ModelListener;
import trader.order.OrderKind;
import trader.rebalance.RebalanceManager;
import trader.rebalance.RebalanceView;
import trader.rebalance.vendormodel.FixMarketplaceURLSignManager;
import trader.rebalance.vendormodel.ParsedFormulaTarget;
import trader.rebalance.vendormodel.VendorFileImporter;

/**
 * Rebalance console containing rebalance table and total table.
 */
public class RebalancePanel extends JPanel {
    private static final Logger LOG = LogManager.getLogger(RebalancePanel.class);

    /**
     * The rebalance manager this panel shows; it supplies the content, view, summary subscription,
     * selection model, hotkeys and the rebalance data whose net liquidation value is displayed.
     */
    private final RebalanceManager controller;
    private final PortfolioDataModel portfolioDataModel;
    private final PortfolioTable portfolioTable;
    private final PortfolioTableModel portfolioModel;
    private final TotalTable totalTable;

    /**
     * Holds the console's buttons; the refresh button and the model selector are added later on
     * the UI executor, and setButtonsEnabled walks every child found here.
     */
    private final JPanel buttonPanel = new JPanel(new ButtonLayout());
    private final JPanel summaryPanel = new JPanel();
    /**
     * Text is set by showNetLiq and showNetLiqLabels; it stays empty until a value arrives.
     */
    private final JLabel netLiqValueLabel = new JLabel("");
    private final JLabel netLiqLabel = new TagLabel("Net_Liquidation_Value", ":");
    private final JLabel fundValueLabel = new JLabel("");
    private final JLabel fundNetLiqLabel = new TagLabel("Fund_Net_Liq_Val", ":");
    /**
     * Its visibility doubles as the busy flag read by isBusy, so anything that shows or hides it
     * changes that answer.
     */
    private final JLabel loadingLabel = new JLabel(Tags.LOADING.text(), Icons.LOADING.icon(), JLabel.LEFT);

    private final ModelListener modelListener;
    private final Listener<String> tagSet;
    private final PortfolioDataObserver awayListener;
    private final Owner hotkeyHandler;
    private final PortfolioView portfolioView;

    /**
     * Added only when rebalance is allowed; updateButtonStates also requires the extra-button
     * feature before showing it.
     */
    private final ExtraButton extraButton = new ExtraButton(null);
    /**
     * While null, applyMarketplaceRefresh returns early; release disposes it and sets it back to
     * null.
     */
    private MarketplaceImporter marketplaceImporter;


    private final ComboListener layoutManager;
    /**
     * These four listeners are built once with this panel, registered in the constructor or
     * registerListeners, and removed one by one in release.
     */
    private final KeyListener keyListener = new RebalanceKeyListener(this);
    private final ChangeListener changeListener = new RebalanceChangeListener(this);
    private final AccountListener accountListener = new RebalanceAccountListener(this);
    private final AccountChangeListener accountChangeListener = new AccountChangeListener(this);

    /**
     * updateButtonStates hides this button whenever the controller is enabled.
     */
    private final JButton setFromMaxPctButton  = new SetTargetFromMaxPctButton(this, "Set_Target_From_Max_Pct").getButton();
    private final JButton fromModelButton      = new FromModelButton(this, Tags.FROM_MODEL.key(), Tags.FROM_MODEL_TOOLTIP.key()).getButton();
    private final JButton saveTargetsButton    = new SaveTargetsButton(this, Tags.SAVE_TARGETS.key(), Tags.SAVE_TARGETS_TOOLTIP.key()).getButton();
    private final JButton restoreTargetsButton = new RestoreTargetsButton(this, "Restore_Targets").getButton();
    /**
     * Its tooltip is built by updateRefreshTooltip.
     */
    private final JButton refreshMinMaxButton  = new OrderRowModel(this, "Refresh_Min_Max").getButton();
    /**
     * Not placed in the button row by the constructor; addRefreshButtonLater adds it at most once,
     * and only while the model service is available.
     */
    private final JButton refreshButton =    new RefreshButton(this, "Refresh").getButton();

    /**
     * Offers the standard and custom model entries; isCustomModelSelected compares the selected
     * text with the custom entry's label.
     */
    private final KeyHandler<String> modelSelector;

    /**
     * Kept in a field because each method reference creates a new listener object, and release
     * must remove the same instance the constructor added.
     */
    private final TableModelListener tableModelListener = this::onTableModelChanged;
    /**
     * One of the two filters merged into the composite filter used by layoutManager.
     */
    private final ViewFilter changeWatcher = new ViewFilterTypeTwo(this);

    /**
     * Null only when rebalance is not allowed; when the toggle feature is off, a hidden toggle is
     * stored instead, so updateStaticToggle and createSummaryPanel check for null.
     */
    private final ToggleStateButton staticDynamicToggle;

    public RebalanceManager getController() {
        return controller;
    }

    /** The transfers the last rebalance made for the panel's accounts. */
    private final TransferSelection transferSelection = new TransferSelection();

    /**
     * Returns the panel's own transfer record, not the controller's selection model that the
     * hotkey owner listens to.
     */
    public TransferSelection getSelectionModel() {
        return transferSelection;
    }

    /** Selects the rows of the contracts in the portfolio table and scrolls to the first of them. */
    public void select(Contract2[] contracts) {
        // Does nothing when the table, its model or the argument is missing.
        PortfolioTableModel model = getPortfolioModel();
        if (portfolioTable == null || model == null || contracts == null) {
            return;
        }
        portfolioTable.clearSelection();
        boolean first = true;
        // Rows are matched by conid rather than by object identity. Model indexes are converted to
        // view indexes because the table may show rows in another order. For example, with wanted
        // conids 5 and 9 held by model rows 2 and 7, both rows are selected, and the table scrolls
        // to model row 2 because it is met first in model order.
        for (int i = 0; i < model.getRowCount(); i++) {
            PortfolioRebalanceRow row = model.getRowAt(i);
            Contract2 contract = row == null ? null : row.getContract();
            if (contract == null) {
                continue;
            }
            for (Contract2 wanted : contracts) {
                if (wanted != null && wanted.getConid() == contract.getConid()) {
                    int view = portfolioTable.convertRowIndexToView(i);
                    portfolioTable.addRowSelectionInterval(view, view);
                    if (first) {
                        portfolioTable.scrollRectToVisible(portfolioTable.getCellRect(view, 0, true));
                        first = false;
                    }
                    // Stops at the first wanted contract that matches, so each row is added to the
                    // selection once.
                    break;
                }
            }
        }
    }

    public PortfolioTable getPortfolioTable() {
        return portfolioTable;
    }

    public TotalTable getTotalTable() {
        return totalTable;
    }

    public PortfolioTableModel getPortfolioModel() {
        return portfolioModel;
    }

    /** The hotkeys that create the rebalance orders. */
    public trader.common.hotkey.HotkeyHandler2 getHotkeyHandler() {
        // Returns the controller's hotkeys, which are a different object from the hotkeyHandler
        // field registered on the table.
        return controller.getHotkeys();
    }

    /** Computes and shows the table's totals again. */
    public void updateTotals() {
        getPortfolioModel().updateTotals();
    }

    public void updateButtons() {
        updateButtonStates();
    }

    /** Shows the loading mark while the table's data is not in, and the status as tooltip. */
    public void updateStatus() {
        // The loading mark stays visible until the portfolio model reports that it is loaded.
        loadingLabel.setVisible(!getPortfolioModel().isLoaded());
        setToolTipText(controller.getStatusText());
    }

    /** Whether the panel is still loading its data. */
    public boolean isBusy() {
        return loadingLabel.isVisible();
    }

    /**
     * Returns true if the custom model entry is selected in the model selector.
     */
    public boolean isCustomModelSelected() {
        // Both conditions are required: with custom models disabled, the answer is false whatever
        // entry is selected.
        return getSession().getFeatures().isCustomModelsEnabled()
                && Tags.CUSTOM_MODEL.text().equals(modelSelector != null ? modelSelector.getSelectedItem() : "");
    }

    private RebalanceContent getRebalanceContent() {
        return controller.getContent();
    }

    /** The session, for the package's helpers. */
    static ClientContext getSessionStatic() {
        return getSession();
    }

    private static ClientContext getSession() {
        return ClientContext.getInstance();
    }

    private static BalanceService getModelManager() {
        return getSession().getBalanceService();
    }

    private static boolean isRebalanceAllowed() {
        return RebalanceView.isRebalanceAllowed();
    }

    private boolean isDynamicMode() {
        return !getPortfolioModel().isStaticMode();
    }

    public RebalancePanel(final RebalanceManager controller) {
        this.controller = controller;
        // The prototype value sizes the selector to the custom entry's label.
        modelSelector = new KeyHandler<>();
        modelSelector.addItem(Tags.STANDARD_MODEL.text());
        modelSelector.addItem(Tags.CUSTOM_MODEL.text());
        modelSelector.setPrototypeDisplayValue(Tags.CUSTOM_MODEL.text());
        tagSet = new ParentPredicate(this);
        modelListener = new DestinationTreeModel(this);
        // The away-portfolio listener exists only with that feature on; every later use checks it
        // for null.
        awayListener = getSession().getFeatures().isAwayPortfolioEnabled() ? new AwayConnectionListener(this, null) : null;

        this.portfolioDataModel = new Checks(this, null);
        // The total model factory joins t's model group before the portfolio model is built from
        // that group, so the portfolio model gets the group that already contains the totals.
        final TableModelHolder t = new PortfolioTableModelFactory(this, RebalanceManager.getInstance().getTableSettings(), ColumnResizeStrategy.DEFAULT);
        final TotalTableModelFactory w = new TotalTableModelFactory(this, RebalanceManager.getInstance().getTableSettings(), ColumnResizeStrategy.DEFAULT);
        t.addModel(w); // add total model to the table model group
        // With the portfolio filter feature on, a filtering variant of the table model is used
        // over the same data model.
        this.portfolioModel = getSession().getFeatures().isPortfolioFilterEnabled() ? new FilteredPortfolioModel(this, t.getModelGroup(), portfolioDataModel) : new PortfolioTableModel(this, t.getModelGroup(), portfolioDataModel);

        ToggleStateButton switchModeButton = null;
        // The toggle is built only when rebalance is allowed; its initial state is chosen from
        // whether the portfolio model already has a model, and its two callbacks switch between
        // static and dynamic mode.
        if (isRebalanceAllowed()) {
            boolean createStaticDynamicButton = getSession().getFeatures().isStaticDynamicToggleEnabled();
            if(createStaticDynamicButton) {
                boolean modelIsPresent = getPortfolioModel().hasModel();
                switchModeButton = ToggleStateButton.create(!modelIsPresent, this::onStaticSelected, this::onDynamicSelected);
            } else {
                switchModeButton = ToggleStateButton.createHidden();
            }
        }
        staticDynamicToggle = switchModeButton;

        this.portfolioTable = new PortfolioTable(controller, portfolioModel, t) {
        };
        // The total table shows the portfolio model's total model, so its rows follow the same
        // data.
        this.totalTable = new TotalTable(controller, portfolioModel.getTotalModel(), w);
        // The total table takes neither selection nor focus, so keyboard handling and hotkeys stay
        // with the portfolio table.
        totalTable.setRowSelectionAllowed(false);
        totalTable.setFocusable(false);

        final ViewFilterTypeOne fromGroupPage = new ViewFilterTypeOne(this);
        // The filters are ordered by ViewFilter.COMPARATOR and combined into one composite, which
        // ComboListener works with.
        final Set<ViewFilter> filters = new TreeSet<>(ViewFilter.COMPARATOR);
        filters.add(fromGroupPage);
        filters.add(changeWatcher);

        this.portfolioView = new PortfolioView(isRebalanceAllowed());

        final CompositeViewFilter filter = new CompositeViewFilter(this, filters);
        this.layoutManager = new ComboListener(filter);

        // Both listeners added here are removed in release.
        getModelManager().getModelCache().addListener(accountChangeListener);
        ClientContext.getInstance().getMainFrame().getViewSettings().addChangeListener(changeListener);

        JScrollPane scrollPane = new JScrollPane(portfolioTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        this.add(scrollPane);

        // Button order is fixed here; the from-model, restore, save and extra buttons exist only
        // when rebalance is allowed.
        if(isRebalanceAllowed()){
            buttonPanel.add(fromModelButton);
        }
        // The label reads "set to current" when rebalance is allowed and "fix targets" otherwise,
        // while the tooltip key is always the fix-targets one.
        buttonPanel.add(new FixedTargetsButton(this, !isRebalanceAllowed() ? Tags.FIX_TARGETS.key() : Tags.SET_TO_CURRENT.key(), Tags.FIX_TARGETS.key()+"_tooltip").getButton());
        buttonPanel.add(new ClearTargetPctButton(this, "Clear_Target_Pct").getButton());

        if(isRebalanceAllowed()){
            buttonPanel.add(restoreTargetsButton);
            buttonPanel.add(saveTargetsButton);
            buttonPanel.add(extraButton);
        }

        buttonPanel.add(refreshMinMaxButton);
        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 2, 10));
        bottomPanel.add(buttonPanel, BorderLayout.EAST);

        this.add(bottomPanel);
        this.add(Box.createVerticalGlue());

        // One handler is shared by both tables, so dragging and pasting behave the same on either.
        PortfolioTransferHandler transferHandler = new PortfolioTransferHandler(controller);
        portfolioTable.setTransferHandler(transferHandler);
        totalTable.setTransferHandler(transferHandler);

        // Hotkey actions use the main frame's key bindings; the market-data action is left out
        // when market data is restricted.
        this.hotkeyHandler = new Owner(getSession().getMainFrame().getHotkeyManager().getSettings().getBindings());
        if(!getSession().isMarketDataRestricted()) {
            hotkeyHandler.addAction(new LaunchMdSubscriptionAction(), Language.get(Tags.LAUNCH_MARKET_DATA.key()));
        }
        hotkeyHandler.addAction(new AddTableLineHotkeyAction(), Tags.ADD_LINE.text());
        hotkeyHandler.addAction(new DeleteTableLineHotkeyAction(), Language.get("Delete_Line"));
        hotkeyHandler.addAction(new InsertCashRebalanceAction(), Language.get("Insert_Cash_Row"));
        hotkeyHandler.addAction(new ReplaceModelCurrencyAction(), Tags.REPLACE_MODEL_CURRENCY.text());
        hotkeyHandler.addAction(new CreateRebalanceOrderAction(), Language.get("Create_Rebalance_Order"));

        hotkeyHandler.addAction(new SetRebalanceToCurrentAction(), isRebalanceAllowed() ? Tags.SET_TO_CURRENT.text() : Language.get(SetRebalanceToCurrentAction.LABEL_KEY));
        // Listeners are registered before the first model refresh and away update run, so the
        // panel shows the current state without waiting for a change event.
        registerListeners();
        loadingLabel.setVisible(false);
        modelListener.refresh();
        if (awayListener != null)
            awayListener.update(null);

        // Added last, so snapshot handling starts only once the panel is fully built.
        portfolioModel.addTableModelListener(this.tableModelListener);
    }

    public JLabel getNetLiqLabel() {
        return netLiqLabel;
    }

    public JLabel getNetLiqValueLabel() {
        return netLiqValueLabel;
    }

    public JLabel getFundNetLiqLabel() {
        return fundNetLiqLabel;
    }

    public JLabel getFundValueLabel() {
        return fundValueLabel;
    }

    /**
     * These static accessors give helper classes in the package access to private state and
     * private actions of a panel.
     */
    static RebalanceContent contentOf(RebalancePanel panel) {
        return panel.getRebalanceContent();
    }

    static void updateTargetsFromMarketplace(RebalancePanel panel) {
        panel.onUpdateTargetsFromModelMarketplace();
    }

    static void reimport(RebalancePanel panel, String url, AccountSpec accountSpec) {
        panel.reimportFromVendorModel(url, accountSpec);
    }

    static RebalanceManager controllerOf(RebalancePanel panel) {
        return panel.controller;
    }

    static PortfolioTableModel portfolioModelOf(RebalancePanel panel) {
        return panel.portfolioModel;
    }

    public PortfolioView getPortfolioView() {
        return portfolioView;
    }

    public Listener<String> getTagSet() {
        return tagSet;
    }

    /**
     * Creates the summary panel shown below the console.
     */
    public JPanel createSummaryPanel() {
        // When rebalance is allowed, the strip shows the static/dynamic toggle and a
        // getting-started button. Otherwise it shows the net-liquidation labels and the loading
        // mark. The portfolio view always sits at the right after the glue.
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        summaryPanel.setLayout(new BoxLayout(summaryPanel, BoxLayout.LINE_AXIS));
        summaryPanel.add(Box.createHorizontalGlue());
        if(isRebalanceAllowed()){
            if(staticDynamicToggle != null){
                staticDynamicToggle.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 0));
                panel.add(staticDynamicToggle);
                panel.add(ComponentUtils.createSpacer());
            }
            panel.add(new GettingStartedButton());
        }else{
            panel.add(netLiqLabel);
            panel.add(netLiqValueLabel);
            panel.add(loadingLabel);
        }
        panel.add(ComponentUtils.createSpacer());
        summaryPanel.add(this.portfolioView);
        summaryPanel.add(ComponentUtils.createSpacer());
        panel.add(summaryPanel);
        return panel;
    }

    /**
     * The check runs on the calling thread by identity, but the add runs later on the UI executor;
     * addRefreshButton also skips the add while the model service is unavailable.
     */
    synchronized public void addRefreshButtonLater() {
        boolean hasRefreshButton = false;
        for (int i = 0; i < buttonPanel.getComponentCount(); i++) {
            Component comp = buttonPanel.getComponent(i);
            if (comp == refreshButton) {
                hasRefreshButton = true;
                break;
            }
        }

        if (!hasRefreshButton) {
            getSession().getUiExecutor().execute(this::addRefreshButton);
        }
    }

    @Override
    public void setFont(final Font font) {
        // layoutManager can still be null here because the Swing super constructor may set a font
        // before this class's fields are assigned.
        super.setFont(font);
        if (this.layoutManager != null) {
            ComponentUtils.applyFont(font, this.layoutManager);
        }
    }

    public void updateModelSelector(boolean createModelSelector) {
        // Does nothing unless custom models are enabled and the model service is available.
        if (!getSession().getFeatures().isCustomModelsEnabled() || !getSession().getModelService().isAvailable()) {
            return;
        }
        boolean present = false;
        for (int i = 0; i < buttonPanel.getComponentCount(); i++) {
            Component comp = buttonPanel.getComponent(i);
            if (comp == modelSelector) {
                present = true;
                break;
            }
        }

        // The selector is added only when it is absent and wanted, and removed only when it is
        // present and unwanted. For example, present with createModelSelector false gives remove
        // true and add false; any other case changes nothing.
        boolean add = !present && createModelSelector;
        boolean remove = present && !createModelSelector;

        if (add || remove)
            getSession().getUiExecutor().execute(() -> updateModelSelectorVisibility(remove, add));
    }

    private void setButtonsEnabled(boolean enabled) {
        // Only JComponent children are switched; this covers the selector as well as the buttons.
        for (int i = 0; i < buttonPanel.getComponentCount(); i++) {
            final Component component = buttonPanel.getComponent(i);
            if (component instanceof JComponent) {
                ((JComponent) component).setEnabled(enabled);
            }
        }
    }

    /**
     * Enables or disables buttons according to model settings.
     */
    public void updateButtonStates() {
        // With the controller disabled, every button is greyed out but visibility is left as it
        // was.
        final boolean enabled = controller.isEnabled();

        if (!enabled) {
            setButtonsEnabled(false);
        } else {
            setButtonsEnabled(true);
            boolean isAllowed = isRebalanceAllowed();

            setFromMaxPctButton.setVisible(false);
            // From-model is shown only while the portfolio model has no model and the feature is
            // on.
            fromModelButton.setVisible(!getPortfolioModel().hasModel() && getSession().getFeatures().isFromModelEnabled());

            saveTargetsButton.setVisible(isAllowed);
            restoreTargetsButton.setVisible(isAllowed);
            refreshMinMaxButton.setVisible(isAllowed);
            extraButton.setVisible(isAllowed && getSession().getFeatures().isExtraButtonEnabled());

            if(isAllowed) {
                // Save and restore are enabled only when the view allows them, after the blanket
                // enable above.
                saveTargetsButton.setEnabled(controller.getView().canSaveTargets());
                restoreTargetsButton.setEnabled(controller.getView().canRestoreTargets());
            }
            refreshButton.setEnabled(getPortfolioModel().canRefresh());
        }
    }

    public void updateChameleonNetLiq() {
        double netLiq = getController().getRebalanceData().getNetLiq(getPortfolioModel().getAccount());
        // Double.MAX_VALUE is treated as "no value" and becomes null text.
        String netLiqText = (netLiq == Double.MAX_VALUE) ? null : StringUtils.formatNumber(netLiq);
        // A null account means showNetLiq never takes the hide path.
        showNetLiq(null, netLiqText);
        LOG.info("updateNetLiqForChameleonGroup: {} {}", getPortfolioModel().getAccount().getName(), netLiqText);
    }

    /** Shows the positions of the contracts in the table. */
    /** The contracts of the table's rows, in table order. */
    public Contract2[] getPositions() {
        // Rows with empty contracts are dropped, so the result can be shorter than the row count.
        return getPortfolioModel().getRowModel().getRows().stream().map(OrderRow::getContract)
                .filter(c -> !Contract2.isEmpty(c)).toArray(Contract2[]::new);
    }

    public void setContracts(Contract2[] contracts) {
        updateHoldings(contracts);
    }

    /** Shows the net liquidation values received, with the totals. */
    public void updateNetLiqs() {
        updateChameleonNetLiq();
        updateTotals();
    }

    public void updateHoldings(Contract2[] contracts) {
        // Holdings received while the controller is disabled are ignored.
        if (!getController().isEnabled())
            return;
        for (int i = 0; i < contracts.length; i++) {
            // Each contract is applied by conid with its own position.
            getPortfolioModel().updatePosition(contracts[i].getConid(), contracts[i].getPosition(), true, false);
        }
    }

    private void registerListeners() {
        getModelManager().addListener(modelListener);
        if (awayListener != null) {
            getModelManager().addListener(PortfolioType.AWAY, awayListener);
        }

        // The hotkey owner is registered on the portfolio table with the table traversal policy.
        // It is then given the current selection so it does not wait for the first selection
        // change.
        hotkeyHandler.register(this.portfolioTable, twslaunch.trader.common.traverse.TraversePolicy.TABLE);
        controller.getSelectionModel().addListener(hotkeyHandler);
        hotkeyHandler.setSelection(controller.getSelectionModel().getSelection());
        getModelManager().addListener(accountListener);
        this.portfolioTable.addKeyListener(keyListener);

    }

    /**
     * Reimports targets from the model marketplace for the selected model account.
     */
    private void onUpdateTargetsFromModelMarketplace() {
        final AccountSpec accountSpec = getSession().getSelectedAccount();
        // The marketplace path applies only with vendor models enabled and a selected account that
        // is a non-static model.
        boolean vndmdlAvailable = getSession().isVendorModelEnabled() && accountSpec != null && accountSpec.isModel() && !accountSpec.isStaticModel();
        Model model = vndmdlAvailable? getSession().getModelService().getModels().get(accountSpec.getModelId()): null;
        String formulaTarget = model==null? null: model.getFormulaTarget();
        // Without a formula target there is nothing to reimport, so this only logs at trace level.
        if ( StringUtils.isEmpty(formulaTarget) ) {
            LOG.trace("onUpdateTargetsFromModelMarketplace() called for model with no formulaTarget: accountSpec={}", accountSpec);
            return;
        }
        ParsedFormulaTarget pft = new ParsedFormulaTarget(formulaTarget);
        if (pft.isValid()) {
            LOG.info("Error: onUpdateTargetsFromModelMarketplace() found INVALID formulaTarget: accountSpec={}, pft={}", accountSpec, pft);
            return;
        }
        // The parsed formula's model part is the key sent for signing.
        String allocationKey = pft.getFormulaModel();

        String miscUrl =  getSession().getServerSettings().getMiscUrl();
        if ( !StringUtils.isNotEmpty(miscUrl) ) {
            LOG.error("Error: model_marketplace_reimport miscURL is not available although VNDMDL feature is present");
            return;
        }
        // Signing runs with a callback that receives this panel, the account and the base URL.
        FixMarketplaceURLSignManager.signReimportUrl(miscUrl, allocationKey, new MarketplaceReimportCallback(this, accountSpec, miscUrl));
    }

    private void reimportFromVendorModel(String formulaTarget, final AccountSpec accountSpec) {
        try {
            // The content is marked for reload before the import fills the portfolio model.
            reloadContent();
            VendorFileImporter importer = new VendorFileImporter(accountSpec, getPortfolioModel());
            importer.importFromUrl(formulaTarget);
        } catch (FileNotFoundException e) {
            LOG.info("FileNotFoundException in reimportFromVendorModelUrl: " + e, e);
            StringUtils.showError(this, e.getLocalizedMessage());
        } catch (IOException e) {
            LOG.info("IOException in reimportFromVendorModelUrl: " + e, e);
            StringUtils.showError(this, e.getLocalizedMessage());
        }  catch (Throwable t) {
            LOG.info("Exception in reimportFromVendorModelUrl: " + t, t);
            StringUtils.showError(this, Language.get("Invalid_Format"));
        }
        // Queued whatever the outcome, so the table is redrawn after both success and failure.
        twslaunch.jutils.CollectionUtils.runLater(this::refreshTable);
    }

    /** Animates to the save targets button */
    public void animateSaveTargetsButton() {
        try {
            // Nothing animates while the button is disabled or not inside a window.
            if (saveTargetsButton == null || !saveTargetsButton.isEnabled()) {
                return;
            }
            Window currentWindow = SwingUtilities.getWindowAncestor(saveTargetsButton);
            if (currentWindow == null) {
                // window is closed
                return;
            }
            veldaren.sidecar.SidecarAnimator.animate(currentWindow, ComponentUtils.getScreenBounds(saveTargetsButton), ComponentUtils.getScreenBounds(RebalancePanel.this), 30, 25);
        } catch (Throwable t) {
            LOG.info("Exception in animateToSaveTargetsButton: " + t, t);
        }
    }

    public void release() {
        // Drops every snapshot registration made in onTableModelChanged with this panel as owner.
        getSession().getSnapshotTracker().unregisterAll(this);
        this.portfolioModel.removeTableModelListener(this.tableModelListener);
        getSession().getMainFrame().getViewSettings().removeChangeListener(changeListener);
        getModelManager().removeListener(accountListener);
        getModelManager().getModelCache().removeListener(accountChangeListener);
        this.portfolioTable.removeKeyListener(keyListener);
        portfolioTable.destroy();
        totalTable.destroy();
        getModelManager().removeListener(modelListener);
        if (awayListener != null) {
            getModelManager().removeListener(PortfolioType.AWAY, awayListener);
        }
        this.hotkeyHandler.destroy();
        this.controller.getSelectionModel().removeListener(this.hotkeyHandler);
        this.layoutManager.destroy();
        if (marketplaceImporter != null) {
            marketplaceImporter.dispose();
            marketplaceImporter = null;
        }
        // Clears the controller's rebalance data as well as this panel's listeners.
        getController().getRebalanceData().clear();
    }

    /**
     * Subscribes to the given account and refreshes its marketplace targets.
     */
    private void refreshAccount(AccountSpec accountSpec) {
        // Both branches end in subscribeToFa, directly or through runLater; the marketplace
        // refresh below is always queued.
        if (this.controller != null) {
            subscribeToFa(accountSpec);
        } else {
            final RebalancePanel self =  this;
            twslaunch.jutils.CollectionUtils.runLater(() -> {
                self.refreshAccountTargets(accountSpec);
            });
        }

        twslaunch.jutils.CollectionUtils.runLater(() -> {
            applyMarketplaceRefresh(accountSpec);
        });
    }

    private void showNetLiq(AccountSpec accountSpec, final String netLiqText) {
        // With the away feature on, an account given but not known to the balance service hides
        // the labels and shows the loading mark. For example, a null account always shows the
        // labels. Both paths run on the UI thread.
        if (getSession().getFeatures().isAwayPortfolioEnabled()) {
            if (accountSpec != null && !getModelManager().getAccounts().contains(accountSpec)) {
                StringUtils.runOnUiThread((Runnable) this::hideNetLiqLabels);
                return;
            }
            StringUtils.runOnUiThread((Runnable) () -> showNetLiqLabels(netLiqText));
            return;
        }
        // Without the away feature, only the value text is set, on the calling thread.
        netLiqValueLabel.setText(netLiqText);
    }

    /**
     * Subscribes the summary to the given account.
     */
    private void subscribeToFa(AccountSpec accountSpec) {
        if (accountSpec == null)
            return;

        final Group group = accountSpec.getGroup();
        // A group subscribes as itself; all-accounts or aggregate specs subscribe through the
        // default account with no group; an advisor resubscribes the existing summary; any other
        // account is only logged.
        if (group != null) {
            controller.getSummary().subscribe(accountSpec, RebalanceManager.SUBSCRIPTION_ID, OrderKind.REBALANCE);
        } else if (accountSpec.isAllAccounts() || accountSpec.isAggregate()) {
            controller.getSummary().subscribe(new AccountSpec(AccountSpec2.DEFAULT.account(), null), RebalanceManager.SUBSCRIPTION_ID, OrderKind.REBALANCE);
        } else if (accountSpec.isAdvisor()) {
            controller.getSummary().resubscribe();
        } else {
            LOG.info("FA subscribed to {}", accountSpec);
        }
    }

    public void reloadContent() {
    	getRebalanceContent().setReloadRequired(true);
    }

    /** The window the panel is shown in; null while it is not shown. */
    public java.awt.Window getFrame() {
        return javax.swing.SwingUtilities.getWindowAncestor(this);
    }

    /** Marks the content for reloading, as reloadContent. */
    public void reload() {
        reloadContent();
    }

    /**
     * Starts as shown, so the first toggle hides the activity section.
     */
    private boolean activityPanelShown = true;

    /** Shows the window's activity section, or hides it while it is shown. */
    public void toggleActivityPanel() {
        // Flips the flag, then revalidates and repaints so the layout adjusts to the section's new
        // visibility.
        activityPanelShown = !activityPanelShown;
        controller.getActivity().setVisible(activityPanelShown);
        revalidate();
        repaint();
    }

    /** Shows the rows again after one of them changed the others, with the totals. */
    public void syncRows() {
        getPortfolioModel().fireModelChanged();
        updateTotals();
    }

    /** Asks for the account's positions and balances again. */
    public void refresh() {
        getPortfolioModel().refreshPositions();
        getPortfolioModel().refreshBalances();
    }

    void updateRefreshTooltip() {
        // For marketplace models the marketplace note comes first, joined by an HTML break, before
        // the whole text is turned into HTML.
        String tooltip = Language.get("Refresh_Min_Max_tooltip");
        if (getPortfolioModel().isMarketplaceModel()) {
            tooltip = Language.get("Model_Marketplace_refresh_tooltip") + "<br>" + tooltip;
        }
        refreshMinMaxButton.setToolTipText(StringUtils.toHtml(tooltip));
    }

    public void updateStaticToggle(boolean isRebalanceAllowed){
        if(this.staticDynamicToggle == null){
            return;
        }

        // Gets the current dynamic mode and whether rebalance is disallowed.
        staticDynamicToggle.updateEnabled(isDynamicMode(), !isRebalanceAllowed);
    }

    private void onStaticSelected() {
        AccountSpec selectedAccount = getSession().getSelectedAccount();
        LOG.debug("StaticDynamicToggleButton: static pressed on model: {}", getPortfolioModel().getModel());

        if(selectedAccount != null){
            // The cached account model is marked static first, then the from-model button is
            // hidden and the table model leaves dynamic mode.
            AccountModel staticModel =
                    getSession().getBalanceService().getModelCache().getModel(selectedAccount);
            if(staticModel != null){
                staticModel.setStatic(true);
            }
        }
        fromModelButton.setVisible(false);
        getPortfolioModel().setDynamic(false);
    }

    private void onDynamicSelected() {
        AccountSpec selectedAccount = getSession().getSelectedAccount();
        LOG.debug("StaticDynamicToggleButton: dynamic pressed on model: {}", selectedAccount);

        if(selectedAccount != null) {
            AccountModel existingModel =
                    getSession().getBalanceService().getModelCache().getModel(selectedAccount);
            if(existingModel != null){
                existingModel.setStatic(false);
            }
        }

        // Unlike updateButtonStates, this does not check whether the table model already has a
        // model.
        fromModelButton.setVisible(isRebalanceAllowed() && getSession().getFeatures().isFromModelEnabled());
        getPortfolioModel().setDynamic(true);
    }

    private void showNetLiqLabels(final String netLiqText) {
        netLiqLabel.setVisible(true);
        netLiqValueLabel.setVisible(true);

        fundNetLiqLabel.setVisible(true);
        fundValueLabel.setVisible(true);

        // Hiding the loading mark here also makes isBusy return false.
        loadingLabel.setVisible(false);
        netLiqValueLabel.setText(netLiqText);
    }

    private void hideNetLiqLabels() {
        netLiqLabel.setVisible(false);
        netLiqValueLabel.setVisible(false);

        fundNetLiqLabel.setVisible(false);
        fundValueLabel.setVisible(false);

        // Showing the loading mark here makes isBusy return true while the labels are hidden.
        loadingLabel.setVisible(true);
    }

    /**
     * Lets the marketplace importer reimport the targets of a model account.
     */
    private void applyMarketplaceRefresh(AccountSpec accountSpec) {
        // Only non-empty model accounts are reimported, and only while an importer exists.
        if (AccountSpec.isEmpty(accountSpec) || !accountSpec.isModel())
            return;

        if (marketplaceImporter == null)
            return;

        marketplaceImporter.reimport(accountSpec.getModelId());

    }

    private void refreshAccountTargets(AccountSpec accountSpec) {
        subscribeToFa(accountSpec);
    }

    private void refreshTable() {
        getPortfolioModel().fireTableDataChanged();
    }

    private void updateModelSelectorVisibility(boolean remove, boolean add) {
        // Remove takes priority; when both flags are set, only the removal happens.
        if (remove) {
            buttonPanel.remove(modelSelector);
            buttonPanel.revalidate();
            return;
        }
        if (add) {
            buttonPanel.add(modelSelector);
            // The selector gets the rebalance font when it is added.
            ComponentUtils.applyFont(FontType.REBALANCE.font(), modelSelector);
        }
    }

    private void addRefreshButton() {
        // Checked again on the UI executor, because availability may have changed since
        // addRefreshButtonLater ran.
        if (!getSession().getModelService().isAvailable()) {
            return;
        }
        ComponentUtils.applyFont(FontType.REBALANCE.font(), refreshButton);
        buttonPanel.add(refreshButton);
    }

    private void onTableModelChanged(TableModelEvent e) {
        int type = e.getType();
        // Deletes and other event types cause no snapshot work.
        if (type != TableModelEvent.INSERT && type != TableModelEvent.UPDATE) {
            return;
        }
        // Before single rows are handled, the view's snapshot requests are reset to the contracts
        // of all current rows that need a snapshot.
        if (Optional.ofNullable(getController()).map(RebalanceManager::getView).map(RebalanceView::getSnapshotRequests).isPresent()) {
            // reset snapshot requests for the current rows
            getController().getView().getSnapshotRequests().reset(getPortfolioModel().getRowModel().getRows().stream().map(OrderRow::getContract)
            		.filter(RebalancePanel::canRequestSnapshot).collect(Collectors.toList()));
        }

        // Walks from the first changed row until getRow returns null, so every row from there to
        // the end is checked. For example, an insert at row 3 of a 10-row table checks rows 3
        // through 9.
        int row = e.getFirstRow();
        while (getPortfolioModel().getRow(row) != null) {
            final Contract2 contract = Optional.ofNullable(getPortfolioModel().getRow(row)).map(OrderRow::getContract).orElse(null);

            if(getSession().isSnapshotNeeded(contract)) {
            	// Registration with this panel as owner means a contract gets one snapshot
            	// request, however many later events touch its row.
            	if ( !getSession().getSnapshotTracker().isRegistered(contract, this) ) {
            		getSession().getSnapshotTracker().register(contract, this, StringUtils.now());
                    final PortfolioRebalanceRow r = getPortfolioModel().getRow(row);

                    // The observer is attached to the row before the request is sent.
                    r.setSnapshotObserver(new PortfolioSnapshotObserver(r, contract));
                    contract.getSnapshotRequester().request(ITopOrSnapshotObserver.SnapshotRequestSource.REBALANCE_PORTFOLIO);
                    LOG.info("request snapshot for " + contract.getSymbol());
            	}
            }
            row++;
        }
    }

    /**
     * Used as the stream filter so the reset list uses the same test as the row loop.
     */
    private static boolean canRequestSnapshot(Contract2 en) {
        return getSession().isSnapshotNeeded(en);
    }

}
