/*
 * Builds and drives the Models section of advisor setup: a tree table of models, a toolbar of
 * model actions, an optional vendor-models panel and an optional help panel. One static
 * initializing flag picks between two behaviors in nearly every method. It is set true when the
 * class loads and inverted by each buildToolBar call outside read-only mode, so a method can lay
 * out, enable or confirm differently depending on when it runs. Toolbar buttons forward to
 * ModelActions. Data changes and the refresh callback both end in updateButtonStates, which
 * recomputes the toolbar's enabled states from the account, the selected row and client settings.
 * Asynchronous errors come back through onError and showError.
 */
package feature.advisorsetup.models;

import feature.advisorsetup.AccountSpecs;
import feature.advisorsetup.AdvisorSetupPanel;
import feature.advisorsetup.HelpPanel;
import feature.advisorsetup.AllocationRef;
import feature.advisorsetup.core.AdvisorSection;
import feature.advisorsetup.core.SectionController;
import feature.advisorsetup.models.vndmdl.AccessMarkerB;
import feature.messages.Messages;
import feature.popup.FeaturePopup;
import feature.popup.PopupLauncher;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.net.ConnectException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

import jalrotor.models.AccountModel;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.ModelRow;
import jclient.ModelsRootRow;
import jclient.OrderRow;
import jclient.readonly.ReadOnlyState;

import jcolumn.LayoutKeys;
import jcolumn.portfolio.ModelCashBalance;

import advisor.AllocationType;
import jfa.models.Model;

import jfix.CellValueCalculator;
import jfix.CurrencyPositions;
import jfix.PresetValueHandle;

import veldaren.OrderListener;
import veldaren.wintab.WintabColorSchemaStyle;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.IdGenerator;
import portfolio.ModelCallback;
import portfolio.PositionValueGroupPanel;
import portfolio.RefreshMode;

import trader.action.ActionBase;
import trader.cm.BalanceService;
import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;

/**
 * Models panel in Setup => Models pane
 */
public final class AdvisorSetupModelsPanel extends SectionController implements AdvisorSetupPanel {

    private final static Logger logger = LogManager.getLogger(AdvisorSetupModelsPanel.class);
    /**
     * Toolbar holding the action buttons, assigned from buildToolBar in the constructor and also
     * searched by getChildComponents for sizing.
     */
    private final OrderListener toolBar;
    private final PositionValueGroupPanel tableModel;
    private final ModelSetupTable modelSetupTable;
    private final JButton addButton;
    private final JButton editButton;
    private final JButton setTargetAllocationButton;
    private final JButton transferButton;
    private final JLabel statusLabel = new JLabel();
    private final TagLabel titleLabel = Tags.MODELS_TITLE.createLabel();
    /**
     * Null unless the constructor ran in initializing mode and the settings' value calculator
     * reported not available; initLayout adds it to the panel when present.
     */
    private final VendorModelsPanel vendorModelsPanel;
    private final JButton refreshButton;
    private final JButton deleteButton;
    /**
     * Null unless created in initializing mode with rebalancing enabled; buildToolBar and
     * updateButtonStates check it for null.
     */
    private final JButton openModelButton;
    private final JButton openPortfolioButton;
    private final ModelActions actions;
    /**
     * These two may stay null: the temporary-model button needs initializing mode and the
     * temporary-model settings, and the vendor button needs the same conditions as
     * vendorModelsPanel.
     */
    private JButton createTemporaryModelButton;
    private JButton browseVendorModelsButton;
    /**
     * Created in the constructor only when isActive() holds after the toolbar is built, so
     * getMessagePanel can return null.
     */
    private HelpPanel dialog;

    static {
        // Class load starts in initializing mode, so the first panel constructed takes the
        // full-toolbar branches.
        AdvisorSetupModelsPanel.setInitializing(true);
    }

    @Override
    public JComponent getContent() {
        return this.modelSetupTable;
    }

    @Override
    public JLabel getTitleLabel() {
        return this.titleLabel;
    }

    @Override
    public OrderListener getConfigurationPanel() {
        return this.toolBar;
    }

    @Override
    public HelpPanel getMessagePanel() {
        return this.dialog;
    }

    /**
     * Outside initializing mode the answer is simply whether the account has no models. In
     * initializing mode it also needs Messages.MODELS to be empty and then the primary or, failing
     * that, the secondary balance to hold a value; for example no models, empty messages, no
     * primary value and a secondary value gives true.
     */
    @Override
    public boolean isActive() {
        boolean canEdit = isNotInitializing();
        boolean canChange = getAccountModel().getModels().isEmpty();
        if (!canEdit) {
            if (!canChange) {
                return false;
            }
            canChange = Messages.MODELS.isEmpty();
        }
        if (!canEdit) {
            if (!canChange) {
                return false;
            }
            canChange = getPrimaryBalance().hasValue();
        }
        if (canEdit) {
            return canChange;
        }
        if (canChange) {
            return true;
        }
        canChange = getSecondaryBalance().hasValue();
        return canChange;
    }

    private static ClientContext getClient() {
        return ClientContext.instance();
    }

    private static BalanceService getSession() {
        return getClient().getBalanceService();
    }

    private static AccountModel getAccountModel() {
        return getSession().getAccountModel();
    }

    private static PresetValueHandle getPrimaryBalance() {
        return getClient().getBalances().getPrimary();
    }

    private static PresetValueHandle getSecondaryBalance() {
        return getClient().getBalances().getSecondary();
    }

    /**
     * Buttons are created before buildToolBar because it reads them, and the tree model is created
     * before the ModelSetupTable that displays it.
     */
    AdvisorSetupModelsPanel(AdvisorSection owner, WintabColorSchemaStyle schemaStyle) {
        super(owner, schemaStyle);
        // Captured once here. Later checks such as isActive() and initLayout() read the static
        // flag, and buildToolBar may already have changed it by then.
        boolean notInit = isNotInitializing();
        this.actions = new ModelActions(new PanelActions(this));
        this.tableModel = new ModelSetupTreeModel(this,
                actions,
                LayoutKeys.MODELS.getLayout());
        this.addButton = ActionBase.of(Tags.ADD, this::onAdd).createButton();
        this.editButton = ActionBase.of(new Tag("Edit"), this::onEdit).createButton();
        this.setTargetAllocationButton = ActionBase.of(new Tag("Set_Target_Allocation"), this::onSetTargetAllocation).createButton();
        if (!notInit) {
            // The vendor button and panel are created when the value calculator is not available;
            // when it is available both are set to null explicitly.
            if (!getClient().getSettings().getValueCalculator().isAvailable()) {
                this.browseVendorModelsButton = ActionBase.of(Tags.BROWSE_VENDOR_MODELS, this::onBrowseVendorModels).createButton();
                this.vendorModelsPanel = new VendorModelsPanel();
            } else {
                this.browseVendorModelsButton = null;
                this.vendorModelsPanel = null;
            }
        } else {
            // In this branch browseVendorModelsButton keeps its default null.
            this.vendorModelsPanel = null;
        }
        this.transferButton = ActionBase.of(Tags.TRANSFER, this::onTransfer).createButton();
        this.refreshButton = ActionBase.of(Tags.REFRESH, this::onRefresh).createButton();
        this.deleteButton = ActionBase.of(new Tag("Delete"), this::onDelete).createButton();
        JButton openModelButton = null;
        if (!notInit) {
            this.createTemporaryModelButton = this.buildTemporaryModelButton();
            if (getClient().getSettings().isRebalanceEnabled()) {
                openModelButton = ActionBase.of(Tags.OPEN_MODEL, this::onOpenModel).createButton();
            } else {
                openModelButton = null;
            }
        }
        this.openModelButton = openModelButton;
        this.openPortfolioButton = ActionBase.of(Tags.OPEN_PORTFOLIO, this::onOpenPortfolio).createButton();
        this.modelSetupTable = new ModelSetupTable(this, tableModel);
        this.toolBar = this.buildToolBar();
        // The local notInit still reflects construction start, but isActive() sees the flag after
        // buildToolBar's flip. So the dialog is created only when the account then has no models.
        if (!notInit && this.isActive()) {
            this.dialog = new HelpPanel(this, Messages.MODELS, Tags.MODELS_DIALOG, getPrimaryBalance(), getSecondaryBalance());
        }
        this.initLayout();
    }

    public static boolean isNotInitializing() {
        return AdvisorSetupModelsPanel.isInitializing() == false;
    }

    public static boolean isInitializing() {
        return AdvisorSetupModelsPanel.initializing;
    }

    /**
     * Writes the flag shared by every instance; buildToolBar also changes it.
     */
    public static void setInitializing(boolean initializing) {
        AdvisorSetupModelsPanel.initializing = initializing;
    }

    /**
     * In initializing mode the loading flag also drives the table's enabled state: when loading
     * starts, a refresh is requested with onAccountChanged as its callback and reallocation is
     * left alone, and when loading ends reallocating is cleared. Outside that mode the flag goes
     * straight to setReallocating.
     */
    @Override
    public void setRefreshing(boolean loading) {
        boolean init = isInitializing();
        if (init) {
            this.tableModel.setEnabledState(loading);
            if (loading) {
                this.tableModel.refresh(this::onAccountChanged, true);
                return;
            }
            this.tableModel.setReallocating(false);
        } else {
            this.tableModel.setReallocating(loading);
        }
    }

    @Override
    public void destroy() {
        // Table model and actions are released before the superclass teardown.
        this.tableModel.destroy();
        this.actions.close();
        super.destroy();
    }

    @Override
    public void applyFont(Font font) {
        super.applyFont(font);
        // Also applies the font through the AdvisorSetupPanel default setPanelFont.
        AdvisorSetupPanel.super.setPanelFont(font);
    }

    @Override
    public List<JButton> getChildComponents() {
        // Searched again on each call, so the list holds whichever optional buttons buildToolBar
        // actually placed.
        return ComponentUtils.findComponents(this.toolBar, JButton.class);
    }

    @Override
    protected void sizeButtons() {
        // Each toolbar button gets one common size made of the largest preferred width and the
        // largest preferred height, taken separately; buttons of 80x24 and 120x20 both become
        // 120x24.
        Dimension dimension = getButtonSize();
        this.getChildComponents().forEach((b) -> AdvisorSetupModelsPanel.sizeButton(dimension, b));
    }

    @Override
    protected void applyPinkMode(boolean b) {
        // The table look changes first, then the buttons are re-evaluated.
        this.modelSetupTable.goPink(b);
        this.updateButtonStates();
    }

    public void onDataChanged(CurrencyPositions pos) {
        // New position data reaches the table before the button rules run.
        this.tableModel.applyFixSummary(pos);
        this.updateButtonStates();
    }

    @Override
    public void initLayout() {
        // Layout is always applied; in initializing mode without a vendor panel nothing else is
        // added, not even the hierarchy listener.
        applyLayout();
        if (AdvisorSetupModelsPanel.isInitializing()
                && null == this.vendorModelsPanel) {
            return;
        }
        this.toolBar.addHierarchyListener(new ModelsHierarchyListener(this));
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.SOUTHEAST;
        // The vendor panel spans the rest of its row at the bottom right, 30 pixels above and 40
        // pixels left of the cell's bottom-right corner.
        constraints.insets = new Insets(5, 5, 30, 40);
        if (null != vendorModelsPanel) {
            this.add(vendorModelsPanel, constraints);
        }
    }

    /**
     * Outside initializing mode the button needs only temporary models enabled; in initializing
     * mode canCreateTemporaryModel must also hold. A null result means no button, which
     * buildToolBar and updateButtonStates tolerate.
     */
    private JButton buildTemporaryModelButton() {
        boolean notInit = isNotInitializing();
        boolean modelsOk = getClient().getSettings().isTemporaryModelsEnabled();
        if (!notInit) {
            if (!modelsOk) {
                return null;
            }
            modelsOk = getClient().getSettings().canCreateTemporaryModel();
        }
        return !modelsOk ? null
                : new CreateTemporaryModelAction(this, new Tag("Create_Temporary_Model_for_Rebalance"))
                        .createButton();
    }

    /**
     * Adds buttons in a fixed order: Add and Edit, then in initializing mode the optional
     * temporary-model button, target allocation, transfer, refresh, delete, the optional
     * open-model button, open portfolio and the optional vendor button. The pending variable holds
     * the optional button checked next. Because the flag is set to notInit, each call outside
     * read-only mode inverts it; in read-only mode it stays as it was.
     */
    public OrderListener buildToolBar() {
        OrderListener result = new OrderListener();
        boolean notInit = isNotInitializing();
        result.add(this.addButton);
        result.add(this.editButton);
        JButton pending = this.createTemporaryModelButton;
        if (!notInit) {
            if (pending != null) {
                result.add(this.createTemporaryModelButton);
            }
            result.add(this.setTargetAllocationButton);
            result.add(this.transferButton);
            result.add(this.refreshButton);
            result.add(this.deleteButton);
            pending = this.openModelButton;
        }
        if (!notInit) {
            if (pending != null) {
                result.add(this.openModelButton);
            }
            result.add(this.openPortfolioButton);
            pending = this.browseVendorModelsButton;
        }
        if (pending != null) {
            result.add(this.browseVendorModelsButton);
        }
        // flips the mode flag once the toolbar has been built
        if (!StringUtils.isReadOnlyMode()) {
            AdvisorSetupModelsPanel.setInitializing(notInit);
        }
        return result;
    }

    /**
     * In initializing mode the user must confirm and the button is disabled before the request
     * starts; otherwise deletion starts without a prompt. Errors are passed to onError.
     */
    private void onDelete() {
        boolean notInit = isNotInitializing();
        if (!notInit) {
            // ask for confirmation before deleting
            if (!StringUtils.confirm(this, Tags.DELETE_CONFIRMATION.withArgs(Tags.MODEL.text().toLowerCase()))) {
                return;
            }
            this.deleteButton.setEnabled(false);
        }
        this.actions.deleteModel(this, this::onError);
    }

    private void onAdd() {
        // Uses the two-argument addModel with no name or advisor; the public addModel below passes
        // a name, an advisor, false and a callback.
        this.actions.addModel(null, null);
    }

    public void addModel(String name, String advisor, ModelCallback cb) {
        this.actions.addModel(name, advisor, false, cb);
    }

    private void onEdit() {
        OrderRow selected = this.modelSetupTable.getSelectdRow();
        // Edit acts only on model rows; any other selection, or none, does nothing.
        if (selected instanceof ModelRow) {
            this.actions.editModel((ModelRow) selected);
        }
    }

    private void onRefresh() {
        this.actions.refreshModels();
    }

    private void onOpenModel(ActionEvent e) {
        // Reads the selection through the tree model's own table and ignores non-model rows and
        // blank names; the model name is launched as a MODEL allocation along with the triggering
        // event.
        OrderRow row = this.tableModel.getTable().getSelectdRow();
        if (row instanceof ModelRow) {
            String modelName = ((ModelRow) row).getModelName();
            if (!StringUtils.isBlank(modelName)) {
                AccountSpecs.launch(new AllocationRef(modelName, AllocationType.MODEL), e);
            }
        }
    }

    private void onSetTargetAllocation(ActionEvent e) {
        this.actions.onEditTargetAllocations(e);
    }

    private void browseMarketplace(ActionEvent e) {
        this.actions.browseMarketplace(e);
    }

    /**
     * In initializing mode a marketplace-enabled calculator opens the in-app marketplace when a
     * marketplace URL is configured, and otherwise logs and falls back to browseMarketplace; both
     * paths return. Without the marketplace, vendor-model permission decides: when allowed the
     * VNDMDL popup opens, when denied the error is logged. Outside initializing mode the
     * marketplace flag alone decides whether the popup opens.
     */
    private void onBrowseVendorModels(ActionEvent e) {
        boolean notInit = isNotInitializing();
        CellValueCalculator calculator = getClient().getSettings().getValueCalculator();
        boolean mkpTab = calculator.isMarketplaceEnabled();
        if (!notInit) {
            if (mkpTab) {
                String mkpUrl = getClient().config().modelMarketplaceUrl();
                if (!StringUtils.isEmpty(mkpUrl)) {
                    AccessMarkerB.INSTANCE.openMarketplace(this);
                } else {
                    logger.error("onBrowseVendorModels: NULL model_marketplace_webapp URL - will launch in browser instead");
                    this.browseMarketplace(e);
                }
                return;
            }
            mkpTab = calculator.isVendorModelsAllowed();
        }
        if (mkpTab) {
            PopupLauncher.open(getClient().getOwner(), FeaturePopup.VNDMDL);
            if (!notInit) {
                return;
            }
        }
        logger.error("onBrowseVendorModels: Not allowed to access feature VNDMDL");
    }

    private void onTransfer() {
        this.actions.onTransferToModel();
    }

    private void onOpenPortfolio() {
        getClient().getMainWindow().getPortfolioView().show();
    }

    /**
     * Recomputes enabled states from the account's loaded and reloading status, the selected row
     * and client settings, under rules that differ by mode. In initializing mode a row counts only
     * if the account is not reloading and the row is a ModelRow but not the models root. A model
     * named Core there disables edit, delete, transfer, refresh, target allocation, open model and
     * open portfolio.
     */
    private void updateButtonStates() {
        boolean notInit = isNotInitializing();
        OrderRow selectRow = this.modelSetupTable.getSelectdRow();
        AccountModel account = getAccountModel();
        boolean loaded = account.isLoaded();
        boolean rowOk = account.isReloading();
        if (!notInit) {
            rowOk = !rowOk && selectRow instanceof ModelRow && !(selectRow instanceof ModelsRootRow);
        } else {
            rowOk = rowOk && selectRow instanceof ModelRow;
        }
        // Without a usable row, value and cash fall back to Double.MAX_VALUE and name to null,
        // keeping the row reads and cast from running on a missing or unusable row.
        double value = rowOk ? IdGenerator.POSITION_VALUE.getValue(selectRow, false) : Double.MAX_VALUE;
        double cash = rowOk ? ModelCashBalance.INVESTABLE.getValue(selectRow) : Double.MAX_VALUE;
        String name = rowOk ? ((ModelRow) selectRow).getModelName() : null;
        // nameOk starts as whether the name is blank; in initializing mode it becomes non-blank
        // and permitted for this client by Model.isAllowedFor. Only the open-model rule reads it.
        boolean nameOk = StringUtils.isBlank(name);
        if (!notInit) {
            nameOk = !nameOk && Model.isAllowedFor(getClient(), name);
        }
        // In initializing mode an unloaded account gets a white-on-red not-loaded label. The label
        // shows when the account is not loaded in that mode, and when it is loaded in the other
        // mode.
        if (!notInit) {
            if (!loaded) {
                this.statusLabel.setText(Tags.NOT_LOADED.text());
                this.statusLabel.setForeground(Color.WHITE);
                this.statusLabel.setBackground(Color.RED);
                this.statusLabel.setOpaque(true);
            }
        } else {
            this.statusLabel.setOpaque(true);
        }
        this.statusLabel.setVisible(notInit ? loaded : !loaded);
        // In initializing mode locked also counts the advisor-setup setting, and there it blocks
        // add, delete, transfer, refresh, target allocation, edit and open model.
        boolean locked = ReadOnlyState.isReadOnly();
        if (!notInit) {
            locked = locked || getClient().getSettings().hasAdvisorSetup();
        }
        this.addButton.setEnabled(notInit ? loaded : loaded && !locked);
        boolean isModel = IdGenerator.isTempModelId(name);
        // A temporary model id in initializing mode without permission to create temporary models
        // disables delete outright; other cases use the general delete rule below.
        if (!notInit && isModel && !getClient().getSettings().canCreateTemporaryModel()) {
            this.deleteButton.setEnabled(false);
        } else {
            if (notInit && !isModel) {
                this.deleteButton.setEnabled(false);
            }
            this.deleteButton.setEnabled(notInit
                    ? rowOk
                    : rowOk && loaded && !StringUtils.isEqual("Core", name) && !locked);
        }
        boolean reloading = account.isReloading();
        this.openPortfolioButton.setEnabled(notInit
                ? reloading
                : !reloading && loaded && !StringUtils.isEqual("Core", name));
        // Transfer also needs a valid position value, and refresh a valid investable cash amount,
        // for the selected row.
        this.transferButton.setEnabled(notInit
                ? rowOk
                : rowOk && StringUtils.isValidValue(value) && loaded && !locked
                        && !StringUtils.isEqual("Core", name));
        this.refreshButton.setEnabled(notInit
                ? rowOk
                : rowOk && StringUtils.isValidCash(cash) && loaded && !locked
                        && !StringUtils.isEqual("Core", name));
        this.setTargetAllocationButton.setEnabled(notInit
                ? rowOk
                : rowOk && loaded && !locked && !StringUtils.isEqual("Core", name));
        // target is the edit button in initializing mode and the vendor button otherwise, so the
        // same rowOk-based rule enables whichever it holds. In initializing mode the vendor button
        // instead follows marketplace or vendor-model permission; && binds before ||, so
        // vendor-model permission alone enables it.
        JButton target = this.browseVendorModelsButton;
        if (!notInit) {
            if (this.browseVendorModelsButton != null) {
                CellValueCalculator calculator = getClient().getSettings().getValueCalculator();
                this.browseVendorModelsButton.setEnabled(
                        calculator.isMarketplaceEnabled() && loaded && !locked
                                || calculator.isVendorModelsAllowed());
            }
            target = this.editButton;
        }
        if (target != null) {
            target.setEnabled(notInit
                    ? rowOk
                    : rowOk && loaded && !locked && !StringUtils.isEqual("Core", name));
        }
        if (!notInit && this.openModelButton != null) {
            this.openModelButton.setEnabled(
                    rowOk && loaded && !locked && nameOk && !StringUtils.isEqual("Core", name));
        }
        // In initializing mode the help panel is refreshed only while isActive() is false; in the
        // other mode it is refreshed whenever it exists.
        if (!notInit) {
            if (this.isActive()) {
                return;
            }
        }
        if (null != this.dialog) {
            this.dialog.update();
        }
    }

    public void addVendorModel(VendorModel vendorModel) {
        // Passes this panel's vendor panel to the static VendorModelsPanel.addTo; the field is
        // null unless the constructor created it.
        VendorModelsPanel.addTo(this.vendorModelsPanel, vendorModel);
    }

    private void onError(Exception ex) {
        // showError is handed to StringUtils.runLater rather than called directly.
        StringUtils.runLater(() -> showError(ex));
    }

    private void showError(Exception ex) {
        // In initializing mode a ConnectException shows only the generic text; outside it, both
        // texts appear. On success outside initializing mode the method returns before
        // updateButtonStates.
        boolean notInit = isNotInitializing();
        // A ConnectException shows the generic connection-failed text. A null exception instead
        // means success: it clears reallocating and refreshes the table without a refresh mode.
        if (null != ex) {
            if (ex instanceof ConnectException) {
                StringUtils.showError(this, Tags.CONNECTION_FAILED.text());
                if (notInit) {
                    StringUtils.showError(this, ex.getMessage());
                }
            } else {
                StringUtils.showError(this, ex.getMessage());
            }
        } else {
            this.tableModel.setReallocating(false);
            this.tableModel.refresh(RefreshMode.NONE, false);
            if (notInit) {
                return;
            }
        }
        this.updateButtonStates();
    }

    /** Size of the largest toolbar button. */
    private Dimension getButtonSize() {
        Dimension size = new Dimension();
        for (JButton button : getChildComponents()) {
            Dimension preferred = button.getPreferredSize();
            size.setSize(Math.max(size.width, preferred.width), Math.max(size.height, preferred.height));
        }
        return size;
    }

    private static void sizeButton(Dimension dimension, JButton button) {
        button.setMinimumSize(dimension);
        button.setPreferredSize(dimension);
    }

    /**
     * Callback given to tableModel.refresh in setRefreshing; its only work is to re-evaluate the
     * buttons.
     */
    private void onAccountChanged(BlotterComponent blotterComponent) {
        this.updateButtonStates();
    }

    /**
     * Package-level accessors let other classes in this package reach private state and
     * updateButtonStates without public getters.
     */
    static OrderListener toolBarOf(AdvisorSetupModelsPanel parent) {
        return parent.toolBar;
    }

    static VendorModelsPanel vendorModelsOf(AdvisorSetupModelsPanel parent) {
        return parent.vendorModelsPanel;
    }

    static ModelActions modelServiceOf(AdvisorSetupModelsPanel parent) {
        return parent.actions;
    }

    static PositionValueGroupPanel tableModelOf(AdvisorSetupModelsPanel parent) {
        return parent.tableModel;
    }

    static void updateButtonStatesOf(AdvisorSetupModelsPanel parent) {
        parent.updateButtonStates();
    }

    static ClientContext clientAccess() {
        return AdvisorSetupModelsPanel.getClient();
    }

    /**
     * Static, so every panel shares one mode; set in the static initializer and inverted by
     * buildToolBar.
     */
    private static boolean initializing;
}
