/*
 * A Swing settings dialog that takes a typed query, asks the contract cache for matching companies
 * and contracts, lists them in a company table and a contract table, and hands the chosen
 * contracts to the selection listener. runSearch trims and upper-cases the query, disables the
 * search controls, empties both models and calls ContractCache.fetch with the lookup callback.
 * Replies come in through the static package methods such as applyMessageOf and
 * applyCompanyFilterOf, which fill the company model, rebuild the filter check boxes and re-enable
 * the controls. showAppropriateView picks a View from the two models' row counts. Accepting a
 * non-null row, cancelling or a failed lookup ends in releaseAndClose, which stops both timers,
 * drops the font listener and hint subscription, and disposes the window.
 */
package feature.company;

import feature.description.DescriptionWindowContent;
import feature.font.FontRegistry;
import feature.font.FontType;
import feature.selector.SelectorCategory;
import feature.telemetry.TelemetryManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

import jclient.FontChangeListener;

import jalrorio.strategy.ComboLeg;

import jfix.ColumnFilter;
import jfix.CompanyFilter;
import jfix.ContractProbe;

import ji18n.Language;

import jsecdef.DerivativeCacheEntry;
import jsecdef.FailureListener;
import jsecdef.OrderBatch;
import jsecdef.OrderSubmitter;

import belvalio.AbstractContent;
import belvalio.SplitConfiguration;

import veldaren.ButtonPanel;
import veldaren.SettingsComponent;
import veldaren.SettingsDialog;
import veldaren.sidecar.OwnerDialogMarker;

import jutils.StringUtils;
import jutils.thread.RestartableTimer;

import trader.action.ActionBase;
import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.InitListener;
import trader.common.document.JtsTextField;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;

import twslaunch.veldaren.WindowTitle;
import twslaunch.trader.common.Subscription;

public class CompanyTickerSearchDialog extends SettingsDialog implements OwnerDialogMarker {
    private static final double SPLIT_RATIO = 0.5;
    /**
     * Key under which the split layout configuration is read in applySettings and written in
     * saveSettings.
     */
    private static final String SPLITTER_KEY = "Splitter";
    /**
     * Sentinel compared by identity in setSearch: passing this exact instance skips selectTickers,
     * while any other batch, even an empty one, is selected.
     */
    public static final OrderBatch EMPTY_SELECTION = new OrderBatch();
    /**
     * Preferred size reapplied on each font change; its width, scaled for the font, also sets the
     * minimum width.
     */
    private static final Dimension DEFAULT_SIZE = new Dimension(650, 400);

    private static final Color TEXT_COLOR = Color.BLACK;
    private static final Color HIGHLIGHT_COLOR = Color.YELLOW;


    public static final String DIALOG_NAME = "Company_Ticker_Search";
    private static final int INNER_PADDING = 10;
    private static final int FIELD_COLUMNS = 25;

    /**
     * Chosen once, when the class loads, from the config flag, so every dialog created afterwards
     * in the same run gets the same title tag.
     */
    private static trader.common.tag.Tag windowTitle =
            application().config().getBoolean("useAlternateSearchTitle") ? Tags.SEARCH_TITLE_ALT
                    : Tags.SEARCH_TITLE;


    /**
     * Asset kinds returned by getSearchTypes; callers see them in this order.
     */
    private static final ColumnFilter[] SEARCH_TYPES = { ColumnFilter.STOCK,
            ColumnFilter.OPTION, ColumnFilter.FUTURE, ColumnFilter.FOREX,
            ColumnFilter.INDEX, ColumnFilter.BOND,
            ColumnFilter.FUND, ColumnFilter.WARRANT, ColumnFilter.CFD };

    /**
     * Order used on the merged results before the filter check boxes are rebuilt from them.
     */
    private static final Comparator<ContractProbe> RESULT_ORDER = new DialogSorter();

    private final JPanel contentPanel = new JPanel(new BorderLayout());
    private final JtsTextField searchField = JtsTextField.createRestrictedFixField(
            44, FIELD_COLUMNS, true);
    private final JPanel inputPanel = new JPanel();
    private JTextPane hintPane;
    private Subscription subscription;
    /**
     * Restartable timer built with a delay value of 500 that runs a SearchTimerTask; other classes
     * reach it through getSearchTimer, and releaseAndClose destroys it.
     */
    private final RestartableTimer searchTimer = RestartableTimer.create(500,
            new SearchTimerTask(this));

    private final ActionBase searchAction = new PaneState(this,
            Language.translate("Search"), Icons.SEARCH);

    private final JButton searchButton = searchAction.createButton();
    private final JPanel fieldRow = new JPanel();
    private final JPanel emptyMessagePanel = new JPanel(new BorderLayout());
    private final JPanel listPanel = new JPanel();
    private final CompanyModel companyModel;
    private final CompanyTickerTable companyTable;
    private final FilterModel filterBar = new FilterModel();
    private final ContractModel contractModel;
    private final ContractTable contractTable;

    /**
     * Starts as EMPTY; in this class it is changed only through setCurrentView.
     */
    private CompanyTickerSearchDialog$View currentView = CompanyTickerSearchDialog$View.EMPTY;
    /**
     * Set from outside through setSplitComponent; its state is copied into splitConfig only when
     * it is a SettingsComponent.
     */
    private JComponent splitComponent;

    /**
     * Trimmed, upper-cased text of the latest non-empty search, sent to telemetry when nothing is
     * found.
     */
    private String lastQuery;

    private final JButton okButton = new OkButtonAction(this, "OK").createButton();
    private final JButton cancelButton = new CancelButtonAction(this, "Cancel").createButton();

    private final jclient.selectmenu.ContractSelectionListener selectionCallback;

    private final Action resultAction;

    /**
     * Restarted by restartTimer each time company results are applied, including a null result;
     * destroyed with searchTimer on close.
     */
    private final RestartableTimer debounceTimer = RestartableTimer.create(500,
            new DebounceTask(this));

    /**
     * Return value of the latest ContractCache.fetch call; stays null until a non-empty search
     * runs.
     */
    private String lastResult = null;
    /**
     * Never null: it starts as a new configuration, and applySettings puts a fresh one back when
     * nothing is stored.
     */
    private SplitConfiguration splitConfig = new SplitConfiguration();

    private feature.selector.menu.AbstractMenuLayout<JPanel> leftMenu;
    private feature.selector.menu.AbstractMenuLayout<JPanel> rightMenu;

    private final Runnable resetTask = new OkAction(this);
    /**
     * Posted to the event thread only when the rebuilt filter bar holds more than one check box.
     */
    private final Runnable filterTask = new ShowFilterBarTask(this);

    /**
     * The same instance goes to fetch in runSearch and to unsubscribe in onCancel.
     */
    private final LookupCallback lookupCallback = new ContractPanelHolder(
            this, null);
    /**
     * Kept in a field so releaseAndClose can pass removeListener the same object that buildLayout
     * passed to addListener.
     */
    private final FontChangeListener fontListener = this::applyFont;
    private final OrderSubmitter failureHandler;

    /**
     * Applies the new global font to the dialog and the contract table, resets the preferred size,
     * then sets the minimum width to DEFAULT_SIZE.width (650) scaled for the font.
     */
    private void applyFont(Font font) {
        ComponentUtils.applyFont(font, this);
        if (contractTable != null) {
            ComponentUtils.applyFont(font, contractTable);
        }
        setPreferredSize(DEFAULT_SIZE);
        InitListener.applyMinimumWidth(
                FontRegistry.scaleWidth(DEFAULT_SIZE.width, font),
                this);
    }

    /**
     * Copies the dialog's current font onto the filter bar and each of its check boxes;
     * mergeAndSortResults calls it after the boxes are rebuilt.
     */
    private void applyFontToFilters() {
        Font font = getFont();
        ComponentUtils.applyFont(font, filterBar);
        filterBar.getCheckBoxes().forEach(checkBox -> this.applyFontToCheckBox(font, checkBox));
    }

    /**
     * The models and tables are built before buildLayout because it wires listeners onto both
     * tables; companyModel gets filterBar as its listener only after the layout exists.
     */
    public CompanyTickerSearchDialog(Window parent,
                                     jclient.selectmenu.ContractSelectionListener callback,
                                     jclient.selectmenu.SelectMenu menu,
                                     Action action,
                                     OrderSubmitter failureHandler) {
        super(application(), DIALOG_NAME, parent,
                new WindowTitle(windowTitle
                        .text()));

        selectionCallback = callback;
        resultAction = action;
        companyModel = CompanyModel.create(menu);
        companyTable = new CompanyTickerTable(this, companyModel);
        contractModel = ContractModel.create(menu);
        contractTable = new ContractTable(this, contractModel);
        this.failureHandler = failureHandler;

        buildLayout();
        companyModel.setListener(filterBar);
    }

    @Override
    public Dimension getDefaultWindowSize() {
        return DEFAULT_SIZE;
    }

    /**
     * Builds the search row, the highlighted not-found panel and the OK/Cancel row, then wires the
     * filter and table listeners, loads saved settings, registers the key and close actions, and
     * subscribes to global font changes.
     */
    private void buildLayout() {
        setTitle(windowTitle.text());
        inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.LINE_AXIS));
        inputPanel.add(searchField);
        inputPanel.add(Box.createHorizontalStrut(5));
        inputPanel.add(searchButton);
        inputPanel.add(Box.createHorizontalStrut(5));
        refreshHintPane();
        // Kept so releaseAndClose can destroy the subscription.
        subscription = new HintRefreshListener(this).subscribe(application());
        fieldRow.setLayout(new BorderLayout());
        fieldRow.add(inputPanel, BorderLayout.WEST);
        fieldRow.setBorder(BorderFactory.createEmptyBorder(INNER_PADDING, 0, 5, 5));
        // The mnemonic is the first character of the translated button text, so it follows the
        // current language.
        searchButton.setMnemonic(searchButton.getText().charAt(0));
        // Pressing Enter in the field fires the same action as the Search button.
        searchField.addActionListener(searchAction);
        searchButton.setHorizontalTextPosition(SwingConstants.LEFT);
        // OK starts disabled when the dialog opens with no query.
        if (searchField.isEmtpy()) {
            okButton.setEnabled(false);
        }
        // Built here but added to listPanel elsewhere; clearResultPanels removes it before each
        // search.
        JLabel emptyLabel = new TagLabel("No_company_or_asset_found");
        emptyLabel.setIcon(Icons.WARNING.icon());
        emptyLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        emptyMessagePanel.add(emptyLabel);
        emptyLabel.setOpaque(false);
        emptyLabel.setForeground(TEXT_COLOR);
        emptyMessagePanel.setOpaque(true);
        emptyMessagePanel.setBackground(HIGHLIGHT_COLOR);
        listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.PAGE_AXIS));
        listPanel.add(fieldRow);
        listPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        ButtonPanel buttons = new ButtonPanel();
        buttons.setLayout(new BoxLayout(buttons, BoxLayout.LINE_AXIS));
        buttons.add(Box.createHorizontalGlue());
        buttons.add(okButton);
        buttons.add(ComponentUtils.createButtonGap());
        buttons.add(cancelButton);
        buttons.add(Box.createHorizontalGlue());
        buttons.setBorder(BorderFactory.createEmptyBorder(15, 0, 10, 0));
        buttons.alignButtons();
        // Puts the dialog into the EMPTY view before the content panel is filled.
        CompanyTickerSearchDialog$View.EMPTY.display(this);
        contentPanel.add(listPanel, BorderLayout.NORTH);
        contentPanel.add(buttons, BorderLayout.SOUTH);
        contentPanel.setBorder(BorderFactory.createEmptyBorder(0, INNER_PADDING, 0,
                INNER_PADDING));
        setLayout(new BorderLayout());
        add(contentPanel);
        filterBar.setActionListener(new ExpiryFilter(this));
        companyTable.selectionListener(new SeriesEntry(this));
        companyTable.getSelectionModel().addListSelectionListener(
                new MarketplaceReimportCallback(this));
        companyTable.addKeyListener(new EnterKeyListener(this));
        contractTable.selectionListener(new AwayConnectionListener(this));
        contractTable.getSelectionModel().addListSelectionListener(
                new ContractGroup(this));
        // Loads saved table settings and the split configuration once every component exists.
        applySettings();
        TickerSearchKeyHandler actionHandler = new TickerSearchKeyHandler(this);
        ComponentUtils.registerKeyActions(this, actionHandler);
        ComponentUtils.registerCloseAction(this, actionHandler);
        // Primary and secondary button styling is applied only under the modern look and feel.
        if (veldaren.plaf.mosaicv2.ModernLookAndFeel.isActive()) {
            markPrimaryButton(okButton);
            markSecondaryButton(cancelButton);
        }
        application().getFontRegistry().addListener(FontType.GLOBAL, fontListener);
    }

    /**
     * Replaces the hint pane at the end of inputPanel with a new one; when the factory returns
     * null the row shows no hint, and validate lays the row out again.
     */
    private void refreshHintPane() {
        if (hintPane != null) {
            inputPanel.remove(hintPane);
        }
        hintPane = HintPaneFactory.create();

        if (hintPane != null) {
            inputPanel.add(hintPane);
        }
        this.validate();
    }

    /**
     * The value stored under SPLITTER_KEY must be a SplitConfiguration or the cast fails; a
     * missing value is replaced by a default one.
     */
    @Override
    protected void applySettings() {
        super.applySettings();
        companyTable.applySettings();
        splitConfig = (SplitConfiguration) settingsStore().get(
                SPLITTER_KEY);
        if (splitConfig == null) {
            splitConfig = new SplitConfiguration();
        }
    }

    /**
     * Copies the live split component state into splitConfig first, so the stored value reflects
     * the current layout rather than the one loaded at startup.
     */
    @Override
    protected void saveSettings() {
        super.saveSettings();
        bindSplitComponentConfig();
        settingsStore().put(SPLITTER_KEY,
                splitConfig);
    }

    /**
     * Stores the state of the current split layout, if there is one, in the split configuration.
     */
    private void bindSplitComponentConfig() {
        if (splitComponent instanceof SettingsComponent) {
            splitConfig.storeFrom((SettingsComponent) splitComponent);
        }
    }

    private void restartTimer() {
        debounceTimer.restart();
    }

    /**
     * Row counts choose the view: contracts and companies give BOTH, only contracts give
     * CONTRACTS, only companies give COMPANY_TICKERS. With no rows and an empty field nothing
     * changes. With no rows once both lookups are done, a FailureListener handler gets onFail and
     * the dialog closes, otherwise the ERROR view shows; in both cases telemetry records lastQuery
     * as having no results.
     */
    private void showAppropriateView() {
        if (contractModel.getRowCount() > 0) {
            if (companyModel.getRowCount() > 0) {
                CompanyTickerSearchDialog$View.BOTH.display(this);
                return;
            }
            CompanyTickerSearchDialog$View.CONTRACTS.display(this);
            return;
        }
        if (companyModel.getRowCount() > 0) {
            CompanyTickerSearchDialog$View.COMPANY_TICKERS.display(this);
            return;
        }
        if (searchField.isEmtpy()) {
            return;
        }
        // While either model is still loading, the no-result handling does not run.
        if (contractModel.isFinished() && companyModel.isReady()) {
            if (failureHandler instanceof FailureListener) {
                ((FailureListener) failureHandler).onFail();
                this.releaseAndClose();
            } else {
                CompanyTickerSearchDialog$View.ERROR.display(this);
            }
            TelemetryManager.noResultsFound(this, lastQuery);
        }
    }

    /**
     * Stops both timers, removes the font listener, the filter bar's listeners and the hint
     * subscription, then disposes the window; the accept, cancel and failed-lookup paths all end
     * here.
     */
    public void releaseAndClose() {
        searchTimer.destroy();
        debounceTimer.destroy();
        application().getFontRegistry().removeListener(FontType.GLOBAL, fontListener);
        filterBar.detachListeners();
        subscription.destroy();
        dispose();
    }

    /**
     * Removes the filter bar and the not-found panel so results from the previous search do not
     * stay on screen; revalidate lays the content panel out again.
     */
    private void clearResultPanels() {
        listPanel.remove(filterBar);
        listPanel.remove(emptyMessagePanel);
        contentPanel.revalidate();
    }

    private void scheduleReset() {
        StringUtils.runOnEdt(resetTask);
    }

    /**
     * Turned off in runSearch while a lookup runs and back on in applyCompanyFilter when a reply
     * arrives.
     */
    private void setControlsEnabled(boolean enabled) {
        searchField.setEnabled(enabled);
        searchButton.setEnabled(enabled);
    }

    private void setOkEnabled(boolean enabled) {
        okButton.setEnabled(enabled);
    }

    /**
     * Puts the query in the field, shows the companies of filter, and selects the given tickers
     * unless selection is the EMPTY_SELECTION instance itself.
     */
    public void setSearch(String query,
                          CompanyFilter filter,
                          OrderBatch selection) {
        searchField.setText(query);
        applyCompanyFilter(filter);
        if (EMPTY_SELECTION != selection) {
            selectTickers(selection);
        }
    }

    /**
     * Shows the company lookup results and re-enables the search controls.
     */
    private void applyCompanyFilter(CompanyFilter filter) {
        companyModel.setData(filter);
        // Restarts the debounce timer on every reply, even a null filter.
        restartTimer();
        // A null filter still updates the model and re-enables the controls, but skips merging,
        // sorting, column packing and row selection.
        if (filter != null) {
            mergeAndSortResults();
            companyModel.reloadAll();
            companyTable.packColumns();
            selectFirstRow();
        }
        setControlsEnabled(true);
        searchField.requestFocus();
    }

    /**
     * A combo list bypasses the tables: it goes straight to the callback, window listeners get a
     * WINDOW_CLOSED event directly, and the dialog is released. Any other batch loads into the
     * contract model, the window is shown if it is not yet visible, and the first row is selected.
     */
    public void selectTickers(OrderBatch selection) {
        if (SelectionValidator.isComboList(selection)) {
            selectionCallback.contractsSelected(selection);
            setVisible(false);
            for (WindowListener l : getWindowListeners()) {
                l.windowClosed(new WindowEvent(this, WindowEvent.WINDOW_CLOSED));
            }
            releaseAndClose();
            return;
        }
        contractModel.load(selection, new ShowWindowTask(this), new JournalPanelListener(this));
        if (!isVisible()) {
            showWindowIfNeeded();
        }
        selectFirstRow();
    }

    /**
     * Opens the window unless exactly one contract loaded and the company model is ready; in that
     * case AcceptSingleContractTask is posted with runLater instead. Example: one contract row
     * with a ready model shows no window, while zero or two rows open it.
     */
    private void showWindowIfNeeded() {
        if (contractModel.getRowCount() != 1
                || companyModel == null || !companyModel.isReady()) {
            setVisible(true);
        } else {
            StringUtils.runLater(new AcceptSingleContractTask(this));
        }
    }

    /**
     * The company table takes precedence: its first row is selected when it has rows, otherwise
     * the contract table's first row, otherwise nothing.
     */
    private void selectFirstRow() {
        if (companyTable != null && companyTable.getRowCount() > 0) {
            companyTable.getSelectionModel().setSelectionInterval(0, 0);
            return;
        }
        if (contractTable == null || contractTable.getRowCount() <= 0) {
            return;
        }
        contractTable.getSelectionModel().setSelectionInterval(0, 0);
    }

    /**
     * Unites both models' result items in a HashSet so an item present in both appears once, sorts
     * them with RESULT_ORDER, and rebuilds the filter check boxes from that array. The bar is
     * shown only with more than one box: two boxes post filterTask, one does not.
     */
    private void mergeAndSortResults() {
        Set<ContractProbe> results = new HashSet<ContractProbe>();
        Set<ContractProbe> companies = companyModel.getResultItems();
        results.addAll(companies);
        Set<ContractProbe> contracts = contractModel.getResultItems();
        results.addAll(contracts);
        ContractProbe[] sorted = results
                .toArray(new ContractProbe[results.size()]);
        Arrays.sort(sorted, RESULT_ORDER);
        filterBar.rebuildCheckBoxes(sorted);
        if (filterBar.getCount() > 1) {
            StringUtils.runOnEdt(filterTask);
        }
        applyFontToFilters();
    }

    /**
     * Applies the filter bar's state to both models, sorts a table again when its model reports it
     * is unsorted, and scrolls each table to its top. Focus ends on the contract table because it
     * is requested last.
     */
    private void onFilterChanged() {
        FilterState filter = filterBar.getFilterState();
        companyModel.applyFilter(filter);
        if (!companyModel.isSorted()) {
            companyTable.sort();
        }
        companyTable.scrollRectToVisible(companyTable.getCellRect(0, 0,
                true));
        companyTable.requestFocus();
        contractModel.filter(filter);
        if (!contractModel.isSorted()) {
            contractTable.sort();
        }
        contractTable.scrollRectToVisible(contractTable
                .getCellRect(0, 0, true));
        contractTable.requestFocus();
    }

    /**
     * A null row returns without closing. A row with no selection still closes the dialog, but the
     * callback is not called.
     */
    private void acceptCompanyRow(int row) {
        ContractFilter selected = companyModel.getRowAt(row, -1);
        if (selected == null) {
            return;
        }
        if (selected.getSelection() != null) {
            selectionCallback.contractsSelected(selected.getSelection());
        }
        setVisible(false);
        releaseAndClose();
    }

    /**
     * Builds the batch sent to the callback, then closes the dialog the same way as the combo path
     * in selectTickers; a null row returns and leaves the dialog open.
     */
    private void acceptContractRow(int row) {
        RowItem selected = contractModel.getRowAt(row, -1);
        if (selected == null) {
            return;
        }
        OrderBatch explicitSelection;
        // For a contract with an underlying, only the underlying's derivative entry is sent unless
        // FULL_SELECTION is enabled; otherwise the row's own orders are sent.
        if (selected.getContract().hasUnderlying()
                && !application().isEnabled(
                        SelectorCategory.FULL_SELECTION)) {
            explicitSelection = new OrderBatch();
            explicitSelection.add(selected.getContract().getUnderlying().getDerivative());
        } else {
            explicitSelection = selected.getOrders();
        }
        if (selected.getContract().getComboDefinition() != null) {
            // The current batch is copied first because explicitSelection is replaced by a new,
            // empty batch before the loop fills it with legs.
            OrderBatch orig = new OrderBatch(explicitSelection);
            explicitSelection = new OrderBatch();
            for (DerivativeCacheEntry cde : orig) {
                // The combo factor is cast to int, so a factor of 2.0 gives legs of 2 and 2.7 is
                // truncated to 2.
                explicitSelection.add(new ComboLeg(
                        cde, (int) selected.getContract().getComboDefinition().getFactor()));
            }
        }
        // Prices with more decimals than the standard display shows need the extended mode.
        if (selected.getContract().getMarketRules().getPrecision() > 4) {
            // Extended mode is only switched on, never off, here.
            if (!application().isEnabled(
                    SelectorCategory.EXTENDED_MODE)) {
                application().setEnabled(
                        SelectorCategory.EXTENDED_MODE, true);
            }
        }
        selectionCallback.contractsSelected(explicitSelection);
        setVisible(false);
        for (WindowListener l : getWindowListeners()) {
            l.windowClosed(new WindowEvent(this, WindowEvent.WINDOW_CLOSED));
        }
        releaseAndClose();
    }

    /**
     * A valid company selection wins; otherwise the contract table's selected row, possibly -1, is
     * passed on as it is. resultAction then gets an "ok" event, even when the accepted row was
     * null and the dialog stayed open.
     */
    private void onOk() {
        int companyRow = companyTable.getSelectedRow();
        if (companyRow < 0 || companyRow >= companyTable.getRowCount()) {
            acceptContractRow(contractTable.getSelectedRow());
        } else {
            acceptCompanyRow(companyRow);
        }
        if (resultAction == null) {
            return;
        }
        resultAction.actionPerformed(new ActionEvent(this,
                ActionEvent.ACTION_PERFORMED, "ok"));
    }

    /**
     * With a resultAction, the cache subscription for the field's current text is dropped and
     * "cancel" is sent; the dialog is released in every case. The text is normalised as in
     * runSearch, so it matches the fetched key only if the field was not edited after the search.
     */
    private void onCancel() {
        if (resultAction != null) {
            String query = searchField.getText()
                    .trim().toUpperCase();
            if (StringUtils.isNotEmpty(query)) {
                ContractCache.getInstance().unsubscribe(query, lookupCallback);
            }
            resultAction.actionPerformed(new ActionEvent(this,
                    ActionEvent.ACTION_PERFORMED, "cancel"));
        }
        releaseAndClose();
    }

    /**
     * The old result panels are cleared and the split state saved even when the query is empty. A
     * non-empty query, for example "  aapl " becoming "AAPL", is recorded and reported, locks the
     * controls until applyCompanyFilter unlocks them, and empties both models before the fetch.
     */
    private void runSearch() {
        clearResultPanels();
        bindSplitComponentConfig();
        String query = searchField.getText().trim()
                .toUpperCase();
        if (StringUtils.isEmpty(query)) {
            return;
        }
        lastQuery = query;
        TelemetryManager.searchStarted(this, query);
        setControlsEnabled(false);
        companyModel.reset();
        contractModel.clearAll();
        lastResult = ContractCache.getInstance().fetch(query,
                lookupCallback);
    }

    /**
     * The table's settings are gathered before the base class's.
     */
    @Override
    protected void scrapeSettings() {
        companyTable.scrapeSettings();
        super.scrapeSettings();
    }

    @Override
    public AbstractContent getOrMakeContent() {
        return settingsStore().getContent(DescriptionWindowContent.class);
    }

    private static void applyFontToCheckBox(Font font, JCheckBox box) {
        ComponentUtils.applyFont(font, box);
    }

    /**
     * Returns the shared static array itself, so any change by a caller is seen by every dialog.
     */
    static ColumnFilter[] getSearchTypes() {
        return SEARCH_TYPES;
    }

    /** The query of the last search, as the lookup was asked it. */
    static String getLastQuery(CompanyTickerSearchDialog dialog) {
        return dialog.lastQuery;
    }

    /** Shows the companies of the lookup's reply. */
    static void applyMessageOf(CompanyTickerSearchDialog dialog, jfix.TagValueMessage message) {
        dialog.applyCompanyFilter(jfix.CompanyFilter.of(message));
    }

    /**
     * From here on each static method takes the dialog as its first argument and gives other
     * classes in the package access to one private field or method.
     */
    static void runSearchOf(CompanyTickerSearchDialog dialog) {
        dialog.runSearch();
    }

    static void showAppropriateViewOf(CompanyTickerSearchDialog dialog) {
        dialog.showAppropriateView();
    }

    static RestartableTimer getSearchTimer(CompanyTickerSearchDialog dialog) {
        return dialog.searchTimer;
    }

    static void triggerOk(CompanyTickerSearchDialog dialog) {
        dialog.onOk();
    }

    static void triggerCancel(CompanyTickerSearchDialog dialog) {
        dialog.onCancel();
    }

    static JPanel getListPanel(CompanyTickerSearchDialog dialog) {
        return dialog.listPanel;
    }

    static JPanel getEmptyMessagePanel(CompanyTickerSearchDialog dialog) {
        return dialog.emptyMessagePanel;
    }

    static FilterModel getFilterBar(CompanyTickerSearchDialog dialog) {
        return dialog.filterBar;
    }

    static feature.selector.menu.AbstractMenuLayout getLeftMenu(CompanyTickerSearchDialog dialog) {
        return dialog.leftMenu;
    }

    /**
     * Returns the value just stored.
     */
    static feature.selector.menu.AbstractMenuLayout setLeftMenu(CompanyTickerSearchDialog dialog, feature.selector.menu.AbstractMenuLayout layout) {
        dialog.leftMenu = layout;
        return dialog.leftMenu;
    }

    static void refreshFilterFonts(CompanyTickerSearchDialog dialog) {
        dialog.applyFontToFilters();
    }

    static feature.selector.menu.AbstractMenuLayout getRightMenu(CompanyTickerSearchDialog dialog) {
        return dialog.rightMenu;
    }

    static feature.selector.menu.AbstractMenuLayout setRightMenu(CompanyTickerSearchDialog dialog, feature.selector.menu.AbstractMenuLayout layout) {
        dialog.rightMenu = layout;
        return dialog.rightMenu;
    }

    static void refreshHintPaneOf(CompanyTickerSearchDialog dialog) {
        dialog.refreshHintPane();
    }

    static void onFilterChangedOf(CompanyTickerSearchDialog dialog) {
        dialog.onFilterChanged();
    }

    static void acceptCompanyRowAt(CompanyTickerSearchDialog dialog, int row) {
        dialog.acceptCompanyRow(row);
    }

    static CompanyTickerTable getCompanyTable(CompanyTickerSearchDialog dialog) {
        return dialog.companyTable;
    }

    static ContractTable getContractTable(CompanyTickerSearchDialog dialog) {
        return dialog.contractTable;
    }

    static void setOkEnabledOf(CompanyTickerSearchDialog dialog, boolean enabled) {
        dialog.setOkEnabled(enabled);
    }

    static void acceptContractRowAt(CompanyTickerSearchDialog dialog, int row) {
        dialog.acceptContractRow(row);
    }

    static void mergeAndSortResultsOf(CompanyTickerSearchDialog dialog) {
        dialog.mergeAndSortResults();
    }

    static ContractModel getContractModel(CompanyTickerSearchDialog dialog) {
        return dialog.contractModel;
    }

    static void restartTimerOf(CompanyTickerSearchDialog dialog) {
        dialog.restartTimer();
    }

    static String getLastResult(CompanyTickerSearchDialog dialog) {
        return dialog.lastResult;
    }

    static void applyCompanyFilterOf(CompanyTickerSearchDialog dialog, CompanyFilter filter) {
        dialog.applyCompanyFilter(filter);
    }

    /**
     * Only records the view; no component is changed here.
     */
    static CompanyTickerSearchDialog$View setCurrentView(CompanyTickerSearchDialog dialog, CompanyTickerSearchDialog$View view) {
        dialog.currentView = view;
        return dialog.currentView;
    }

    static JComponent setSplitComponent(CompanyTickerSearchDialog dialog, JComponent component) {
        dialog.splitComponent = component;
        return dialog.splitComponent;
    }

    static JComponent getSplitComponent(CompanyTickerSearchDialog dialog) {
        return dialog.splitComponent;
    }

    static JPanel getContentPanel(CompanyTickerSearchDialog dialog) {
        return dialog.contentPanel;
    }

    static void scheduleResetOf(CompanyTickerSearchDialog dialog) {
        dialog.scheduleReset();
    }

    static CompanyTickerSearchDialog$View getCurrentView(CompanyTickerSearchDialog dialog) {
        return dialog.currentView;
    }

    static SplitConfiguration getSplitConfig(CompanyTickerSearchDialog dialog) {
        return dialog.splitConfig;
    }
}
