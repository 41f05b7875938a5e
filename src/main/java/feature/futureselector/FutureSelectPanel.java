/*
 * A Swing panel that narrows a set of futures through up to four dependent combo boxes and shows
 * matching rows in a table; choosing a row hands those futures to the host's order submitter. The
 * constructor builds the combos from a FutureContractSelector, lays out only the combos that offer
 * a choice, registers listeners and fills the table once. Each refresh rebuilds every row from the
 * current combo choice and issues a request for the resolved contracts; a table-driven refresh
 * also publishes the selection. Submission either changes the contract of the watchlist row or
 * submits with no row, then closes the selector now or after a delay. The package-level static
 * helpers let the listener classes reach this panel's private state.
 */
package feature.futureselector;

import feature.messages.Message2;
import feature.messages.Messages;
import feature.optionchain.ui.OptionChainContext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import jclient.ChangeableRow;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.ComponentFinder;
import jclient.OrderRow;
import jclient.WatchlistRegistry;
import jclient.WatchlistRow;
import jclient.WatchlistSource;
import jclient.RowContractChangeState;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;
import jsecdef.OrderSubmitter;

import veldaren.sidecar.SidecarDialog;
import veldaren.wintab.WintabColorSchemaStyle;
import veldaren.wintab.DataSource;
import veldaren.wintab.WintabEventListener;
import veldaren.wintab.WintabWindow;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;
import trader.extendedentry.attached.FontRegistry;
import twslaunch.jutils.thread.DelayedTask;

public class FutureSelectPanel extends DataSource {
    private final FutureSelectorFeature controller;
    /**
     * Supplies the font type used for the panel and the listener that publishSelection notifies.
     */
    private final FutureSelectorPanel dataProvider;

    /**
     * Table model whose entries are replaced wholesale on every refresh.
     */
    private final ClosePriceExplanationColumn rowModel;
    private final FutureSelectTable table;
    private final JScrollPane scrollPane;
    /**
     * Null when the controller has no watchlist source; hasRecord is then false and contracts are
     * submitted without a row.
     */
    private final WatchlistSource watchlistSource;
    /**
     * Built once from the tab's contract source; it answers every combo list, lookup and
     * top-contract query.
     */
    private final FutureContractSelector contractModel;
    /**
     * Set once showContracts has changed the contract of the watchlist row; destroy then disposes
     * that row instead of only notifying it.
     */
    private boolean updating;

    /**
     * While true, refreshEntries returns at once; findContracts sets it around a programmatic
     * change of the third combo.
     */
    private volatile boolean suppressEvents;

    /**
     * Added to the tab's event source in registerListeners and removed in destroy.
     */
    private final WintabEventListener stateListener = new QuoteService(this);

    private final JLabel firstLabel = new TagLabel(Tags.FIRST_LABEL);
    private final JComboBox firstCombo;

    private final JLabel secondLabel = new TagLabel(Tags.SECOND_LABEL);
    private final JComboBox secondCombo;

    private final JLabel thirdLabel = new TagLabel(Tags.THIRD_LABEL);
    private final JComboBox thirdCombo;

    private final JLabel fourthLabel = new TagLabel(Tags.FOURTH_LABEL);
    /**
     * Null when the selector gives no validated names for the initial choice; every use below
     * checks for null.
     */
    private final JComboBox fourthCombo;

    public FutureSelectorTab getModel() {
        // The window passed to the constructor is a FutureSelectorTab, so this cast holds for the
        // window set by the superclass.
        return (FutureSelectorTab) super.getWindow();
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    private static ClientContext getContext() {
        return ClientContext.getInstance();
    }

    public FutureSelectPanel(FutureSelectorTab model, WintabColorSchemaStyle schema,
            FutureSelectorFeature controller, FutureSelectorPanel dataProvider) {
        // Order matters below: the first three combos must exist before their selected items feed
        // getValidatedNames, and buildComboPanel reads every combo's item count.
        super(model, schema);
        this.controller = controller;
        this.dataProvider = dataProvider;

        Font f = FontRegistry.getFont(this.dataProvider.getFontType());
        // The panel font is derived from the registry font with an offset of -2 and then reused by
        // the table and every combo and label.
        setFont(ComponentUtils.deriveFont(f, -2));

        rowModel = new ClosePriceExplanationColumn();
        table = new FutureSelectTable(rowModel);
        table.setFont(getFont());
        table.setTableHeader(null);
        table.configureColumns();
        scrollPane = new JScrollPane(table);
        scrollPane.setBorder(ComponentUtils.createScrollBorder());

        updating = false;
        ComponentFinder.setBackgroundColor(this, ColorScheme.BACKGROUND);
        WatchlistSource source = this.controller.getWatchlistSource();
        // The source is wrapped together with this panel; without a source the panel works with no
        // watchlist row.
        this.watchlistSource = source == null ? null : new ContractGroup(this, source);

        contractModel = new FutureContractSelector(
                getModel().getContractSource().getContracts(),
                getModel().getContractSource().getContractKeys());

        firstCombo = new JComboBox<>(contractModel.getSymbols());
        secondCombo = new JComboBox<>(contractModel.getDivProtectLabels());
        thirdCombo = new JComboBox<>(contractModel.getMultipliers());

        // The fourth combo's items depend on the first three selections, so it is built only after
        // those combos have a selection.
        List<?> temp = contractModel.getValidatedNames(
                getSelectedFirst(), getSelectedSecond(), getSelectedThird());
        DefaultComboBoxModel cbm = temp == null ? null : new DefaultComboBoxModel(temp.toArray());
        fourthCombo = cbm == null ? null : new JComboBox(cbm);

        // Lay out components
        setLayout(new BorderLayout());
        JPanel svPanel = ComponentUtils.wrap(scrollPane);
        add(svPanel, BorderLayout.CENTER);
        svPanel.setOpaque(false);
        JPanel comboPanel = buildComboPanel();
        if (comboPanel != null) {
            comboPanel.setOpaque(false);
            add(comboPanel, BorderLayout.SOUTH);
        }

        registerListeners();
        // fromTable is false so nothing is published, and the fourth combo needs no reload because
        // it was just built.
        refresh(false, false);
        // Widths are measured from rendered cells, so fitting must follow the first refresh.
        table.fitColumns();

        applyOpaque();
        applyForeground();
        // comboPanel may be null when no combo offers a choice; the loop skips null entries.
        applyBackground(svPanel, comboPanel);
        applyFont();

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }

    private void applyFont() {
        JComponent[] jcc = new JComponent[] {firstLabel, firstCombo,
                secondLabel, secondCombo, thirdLabel, thirdCombo, fourthLabel, fourthCombo};
        for (JComponent jc: jcc) {
            if (jc != null)
                jc.setFont(getFont());
        }
    }

    private void applyBackground(JPanel svPanel, JPanel comboPanel) {
        JComponent[] jcc = new JComponent[] {scrollPane, scrollPane.getViewport(), table, svPanel, comboPanel, this};
        for (JComponent jc: jcc) {
            if (jc != null)
                jc.setBackground(ColorScheme.BACKGROUND);
        }
    }

    private void applyForeground() {
        JComponent[] jcc = new JComponent[] {firstLabel, secondLabel, thirdLabel, fourthLabel};
        for (JComponent jc: jcc) {
            if (jc != null)
                jc.setForeground(ColorScheme.FOREGROUND);
        }
    }

    private void applyOpaque() {
        JComponent[] jcc = new JComponent[] {firstLabel, firstCombo, secondLabel, secondCombo, thirdLabel, thirdCombo, fourthLabel, fourthCombo};
        for (JComponent jc: jcc) {
            if (jc != null)
                jc.setOpaque(false);
        }
    }

    private static JPanel createComboPanel(JComboBox cb) {
        return ComponentUtils.wrap(cb);
    }

    /**
     * Returns null when none of the combos offers a choice, so no panel is laid out.
     */
    private JPanel buildComboPanel() {
        // && binds tighter than ||: no panel when the selector is first-only with one first item,
        // or when each of the first three combos has exactly one item and the fourth is absent or
        // has at most one; a first combo with two items always yields a panel.
        if (contractModel.isFirstOnly() && firstCombo.getItemCount() == 1
                || firstCombo.getItemCount() == 1
                && secondCombo.getItemCount() == 1
                && thirdCombo.getItemCount() == 1
                && (fourthCombo == null || fourthCombo.getItemCount() <= 1)) {
            return null;
        }
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        p.setBorder(BorderFactory.createEmptyBorder(10, 2, 15, 2));
        // Distance between combos
        final int inset = 5;
        // Distance between a label and its combo
        final int gap = 2;
        p.add(Box.createHorizontalStrut(inset));
        // Only the first combo is shown when the selector has a single level.
        if (firstCombo.getItemCount() > 1) {
            p.add(firstLabel);
            p.add(Box.createHorizontalStrut(gap));
            p.add(createComboPanel(firstCombo));
            p.add(Box.createHorizontalStrut(inset));
        }
        // The second, third and fourth combos appear only when the selector has more than one
        // level and the combo has more than one item; no strut follows the fourth.
        if (!contractModel.isFirstOnly()
                && secondCombo.getItemCount() > 1) {
            p.add(secondLabel);
            p.add(Box.createHorizontalStrut(gap));
            p.add(createComboPanel(secondCombo));
            p.add(Box.createHorizontalStrut(inset));
        }
        if (!contractModel.isFirstOnly()
                && thirdCombo.getItemCount() > 1) {
            p.add(thirdLabel);
            p.add(Box.createHorizontalStrut(gap));
            p.add(createComboPanel(thirdCombo));
            p.add(Box.createHorizontalStrut(inset));
        }
        if (!contractModel.isFirstOnly()
                && fourthCombo != null
                && fourthCombo.getItemCount() > 1) {
            p.add(fourthLabel);
            p.add(Box.createHorizontalStrut(gap));
            p.add(createComboPanel(fourthCombo));
        }
        return p;
    }

    private void registerListeners() {
        getModel().getEventSource().addListener(stateListener);
        // Table selection changes go to PercentLookup; all four combos share a single item
        // listener.
        table.getSelectionModel().addListSelectionListener(new PercentLookup(this));
        RendererTooltipGenerator prevNextHandler = new RendererTooltipGenerator(this);
        firstCombo.addItemListener(prevNextHandler);
        secondCombo.addItemListener(prevNextHandler);
        thirdCombo.addItemListener(prevNextHandler);
        if (fourthCombo != null)
            fourthCombo.addItemListener(prevNextHandler);
    }

    /**
     * Looked up in the registry on each call rather than cached, so a row disposed meanwhile shows
     * up here.
     */
    private WatchlistRow getRecord() {
        return watchlistSource == null ? null
                : getContext().getWatchlistRegistry().getRow(watchlistSource);
    }

    private boolean hasRecord() {
        return watchlistSource != null && getRecord() != null;
    }

    private String getSelectedFirst() {
        return (String) firstCombo.getSelectedItem();
    }

    private String getSelectedSecond() {
        return (String) secondCombo.getSelectedItem();
    }

    private String getSelectedThird() {
        return (String) thirdCombo.getSelectedItem();
    }

    private String getSelectedFourth() {
        return (String) (fourthCombo == null ? null : fourthCombo.getSelectedItem());
    }

    private void refresh(boolean fromTable, boolean reloadFollowingCombos) {
        refreshEntries(fromTable, reloadFollowingCombos, null);
    }

    /**
     * Rows are numbered from 0 in insertion order: three contract rows get 0 to 2, the continuous
     * row 3, MORE 4 and the spread row, when enabled, 5; source is the combo that triggered the
     * refresh, or null.
     */
    private void refreshEntries(boolean fromTable, boolean reloadFollowingCombos,
            Object source) {
        if (suppressEvents) return;

        int nextRowNumber = 0;
        final List<SummaryModel> le = new ArrayList<>();
        // A first-only selector gets no contract or continuous rows and sends no request, only
        // MORE and the optional spread row.
        boolean noOptions = contractModel.isFirstOnly();

        if (!noOptions) {
            List<Contract2> selectedContracts = new ArrayList<>();

            if (reloadFollowingCombos) {
                // If the selector returns null the fourth combo keeps its old model.
                List<?> temp = contractModel.getValidatedNames(
                        getSelectedFirst(), getSelectedSecond(), getSelectedThird());
                DefaultComboBoxModel cbm = temp == null ? null : new DefaultComboBoxModel(temp.toArray());
                if (cbm != null && fourthCombo != null)
                    fourthCombo.setModel(cbm);
            }

            // findContracts may change the third combo and show a message offering alternatives
            // before returning.
            for (DerivativeCacheEntry dce: findContracts(source)) {
                Contract2 uc = getContext().getContractCache().getContract(dce);
                selectedContracts.add(uc);
                le.add(new SummaryModel(FutureSelectTableEntry$Type.CONTRACT, uc,
                        nextRowNumber++, rowModel, noOptions));
            }

            // The selected contract
            DerivativeCacheEntry dce = contractModel.findContract(
                    getSelectedFirst(), getSelectedSecond(), getSelectedThird(), getSelectedFourth());
            if (dce != null) {
                Contract2 uc = getContext().getContractCache().getContract(dce);
                // The row shows the continuous form of the chosen contract and keeps the exact
                // contract as its child, which chooseRow submits.
                dce = dce.asContinuous(true);
                Contract2 ucf = getContext().getContractCache().getContract(dce);
                selectedContracts.add(ucf);
                le.add(new SummaryModel(FutureSelectTableEntry$Type.CONT_FUTURE, ucf,
                        nextRowNumber++, rowModel, noOptions, uc));
            }
            // The request is issued even when no contract was found; its callback object carries
            // this panel and fromTable.
            eventDescriptionFieldKey.request(new eventDescriptionFieldKey(selectedContracts,
                    new holidaysKey(this, fromTable), null));
        }
        le.add(new SummaryModel(FutureSelectTableEntry$Type.MORE, Contract2.EMPTY, nextRowNumber++,
                rowModel, noOptions));
        if (getModel().isSpreadEnabled()) {
            le.add(new SummaryModel(FutureSelectTableEntry$Type.FUTURES_SPREAD, Contract2.EMPTY,
                    nextRowNumber++, rowModel, noOptions));
        }

        // Entries are set before publishing so selectedContract reads the new rows.
        rowModel.setEntries(le);

        if (!fromTable)  return;

        publishSelection();
    }

    /**
     * Asks for at most three top contracts for the current choice; with a null source the third
     * value may be replaced, and with an empty result a message may list alternatives.
     */
    private OrderBatch findContracts(Object source) {
        String third = getSelectedThird();
        String first = getSelectedFirst();
        String second = getSelectedSecond();
        String fourth = getSelectedFourth();
        OrderBatch contracts = contractModel.getTopContracts(
                first, second, third, fourth, 3);
        List<ContractKey> delta =
                contractModel.getSortedKeys();
        // With no triggering combo, the first key in sorted order with the same second value whose
        // third value yields contracts wins, even when the current third value already had
        // contracts.
        if (source == null) {
            for (ContractKey y: delta) {
                if (StringUtils.equal(second, y.getDivProtect())) {
                    OrderBatch alternative = contractModel.getTopContracts(
                            first, second, y.getMult(), fourth,
                            3);
                    if (alternative.size() > 0) {
                        // Select the third value that yields contracts without triggering a refresh
                        suppressEvents = true;
                        // The flag makes a refresh started by the combo's item listener return at
                        // once, so refreshEntries is not re-entered.
                        thirdCombo.setSelectedItem(y.getMult());
                        suppressEvents = false;
                        contracts = alternative;
                        break;
                    }
                }
            }
        }
        if (contracts.isEmpty()) {
            // Offer the user alternative selections that do yield contracts.
            Message2 msg = null;
            Map message3Items = new HashMap<>();
            StringBuilder spreadLeg = new StringBuilder();
            // After a first-combo change, every other third value with the same first and second
            // values that yields contracts is offered.
            if (source == firstCombo) {
                msg = Messages.ALTERNATIVE_THIRDS;
                for (ContractKey y: delta) {
                    if (StringUtils.equal(third, y.getMult())) continue;
                    if (!StringUtils.equal(first, y.getExchange())) continue;
                    if (!StringUtils.equal(second, y.getDivProtect())) continue;
                    if (contractModel.getTopContracts(
                            first, second, y.getMult(), fourth,
                            3).size() > 0) {
                        String title = y.getMult();
                        // Titles become comma-separated HTML links, and each title maps to the
                        // action run when its link is chosen.
                        if (!spreadLeg.toString().isEmpty()) spreadLeg.append(" , ");
                        spreadLeg.append("<b><a href='").append(title).append("'>").
                                append(title).append("</a></b>");
                        message3Items.put(title, new DefinitionSource(this, title));
                    }
                }
            } else if (source == thirdCombo) {
                // After a third-combo change, every other first value with the same second and
                // third values that yields contracts is offered.
                msg = Messages.ALTERNATIVE_FIRSTS;
                for (ContractKey y: delta) {
                    if (StringUtils.equal(first, y.getExchange())) continue;
                    if (!StringUtils.equal(third, y.getMult())) continue;
                    if (!StringUtils.equal(second, y.getDivProtect())) continue;
                    if (contractModel.getTopContracts(
                            y.getExchange(), second, third, fourth,
                            3).size() > 0) {
                        String title = y.getExchange();
                        if (!spreadLeg.toString().isEmpty()) spreadLeg.append(" , ");
                        spreadLeg.append("<b><a href='").append(title).append("'>").
                                append(title).append("</a></b>");
                        message3Items.put(title, new ButtonActionHandler(this, title));
                    }
                }
            }
            // Nothing is shown for other sources or when no alternative exists; the empty batch is
            // still returned.
            if (msg != null && !message3Items.isEmpty()) {
                msg.setActions(message3Items);
                msg.show(SwingUtilities.getWindowAncestor(this), new String[] {spreadLeg.toString()});
            }
        }
        return contracts;
    }

    /*
     * Publish the selected first value and the selected table entry.
     */
    void publishSelection() {
        // Reports the current first value together with the contract of the table's selected row.
        dataProvider.getSelectionListener().selectionChanged(getSelectedFirst(), rowModel.selectedContract());
    }

    /**
     * A resolved entry gives its own cache entry; otherwise the first source contract with the
     * matching expiry is used, and failing that the source's first contract.
     */
    private DerivativeCacheEntry findContract(SummaryModel entry, String selectedExpiry) {
        if (entry != null && !Contract2.isUnresolved(entry.getContract())) {
            Contract2 uc = entry.getContract();
            return uc.getCacheEntry();
        }
        OrderBatch temp = getModel().getContractSource().getContracts();
        for (DerivativeCacheEntry dce: temp) {
            if (StringUtils.equal(dce.getExpiry(), selectedExpiry))
                return dce;
        }
        // Not found: fall back to the first contract
        return temp.get(0);
    }

    private void clearEntries() {
        rowModel.setEntries(new ArrayList<>());
    }

    private void reloadEntries() {
        // Stops the rows' updates; destroy calls this so no row keeps running after the panel
        // closes.
        rowModel.hideEntries();
    }

    /**
     * Hands the futures of the chosen row to the host: a contract row's own future, the exact
     * future of the continuous row, every future of the source for MORE and the two nearest
     * futures of the current choice for the spread row. The table's selection is cleared so the
     * row can be chosen again.
     */
    private void chooseRow(int row) {
        SummaryModel entry = rowModel.entryAt(row);
        // entryAt may give null for a row index with no entry, and then nothing is submitted.
        if (entry == null) {
            return;
        }
        OrderBatch contracts = new OrderBatch();
        switch (entry.getType()) {
            case CONTRACT:
                contracts.add(findContract(entry, entry.getContract().getExpiry()));
                break;
            case CONT_FUTURE:
                contracts.add(Contract2.isUnresolved(entry.getChildContract())
                        ? findContract(null, entry.getChildContract().getExpiry())
                        : entry.getChildContract().getCacheEntry());
                break;
            case MORE:
                contracts.addAll(getModel().getContractSource().getContracts());
                break;
            case FUTURES_SPREAD:
                contracts.addAll(contractModel.getTopContracts(getSelectedFirst(), getSelectedSecond(),
                        getSelectedThird(), getSelectedFourth(), 2));
                break;
            default:
                break;
        }
        // Clearing the selection lets the same row be chosen again.
        table.clearSelection();
        if (!contracts.isEmpty()) {
            showContracts(contracts);
        }
    }

    /**
     * The static helpers below give the package's listener and task classes access to this panel's
     * private members.
     */
    static void refreshOf(FutureSelectPanel panel, boolean fromTable, boolean reloadFollowingCombos, Object source) {
        panel.refreshEntries(fromTable, reloadFollowingCombos, source);
    }

    static boolean isFourthCombo(FutureSelectPanel panel, Object source) {
        // Identity comparison: only the fourth combo instance itself matches, and null never does.
        return source != null && source == panel.fourthCombo;
    }

    static void chooseSelectedRow(FutureSelectPanel panel) {
        // getSelectedRow gives -1 when no row is selected, so nothing is chosen then.
        int row = panel.table.getSelectedRow();
        if (row >= 0) {
            panel.chooseRow(row);
        }
    }

    /** The futures' details arrived: the rows show them, and a choice made here is published again. */
    static void onDetailsLoaded(FutureSelectPanel panel, boolean fromTable) {
        panel.rowModel.fireTableDataChanged();
        panel.table.fitColumns();
        if (fromTable) {
            panel.publishSelection();
        }
    }

    static void selectThird(FutureSelectPanel panel, String value) {
        panel.thirdCombo.setSelectedItem(value);
    }

    static void selectFirst(FutureSelectPanel panel, String value) {
        panel.firstCombo.setSelectedItem(value);
    }

    static void focusTable(FutureSelectPanel panel) {
        panel.table.requestFocusInWindow();
    }

    static void dismissOf(FutureSelectPanel panel) {
        panel.dismiss();
    }

    /** Starts (show) or stops the price updates of the rows. */
    static void showRows(FutureSelectPanel panel, boolean show) {
        if (show) {
            panel.rowModel.showEntries();
        } else {
            panel.rowModel.hideEntries();
        }
    }

    /**
     * Three paths: with a watchlist row, submit either directly and close, or by marking the row
     * as changing; without a row, submit and close now or after a delay, depending on the host
     * component.
     */
    private void showContracts(OrderBatch contracts) {
        OrderSubmitter os = getModel().getHost().getOrderSubmitter();
        if (hasRecord()) {
            if (getModel().submitsDirectly()) {
                os.submit(watchlistSource, contracts, null);
                dismiss();
                return;
            }

            WatchlistRegistry br = getContext().getWatchlistRegistry();
            WatchlistRow record = getRecord();
            // This local rowModel is the watchlist order row, not the table model held in the
            // field of the same name.
            OrderRow rowModel = br.getOrderRow(record);
            // The row is flagged as changing and its contract cleared before submission, with
            // listeners notified before and after the submit.
            rowModel.setChangeState(RowContractChangeState.CHANGE_STARTED);
            getContext().getWatchlistRegistry().notifyChanged(record);
            ((ChangeableRow) rowModel).setContract(Contract2.EMPTY);
            os.submit(watchlistSource, contracts, null);
            getContext().getWatchlistRegistry().notifyChanged(getRecord());
            // Marks that destroy must dispose the row rather than only notify it.
            updating = true;
        } else {
            Component c = getModel().getHost().getSourceComponent();
            if (!(c instanceof OptionChainContext)) {
                os.submit(null, contracts, null);
                SidecarDialog sd = (SidecarDialog)
                        SwingUtilities.getAncestorOfClass(SidecarDialog.class, c);
                if (sd != null) {
                    // Inside a sidecar dialog the dialog is brought to the front and the follow-up
                    // task runs after a delay of 100 instead of closing at once.
                    sd.toFront();
                    DelayedTask.schedule(100, new secondaryOfferingsKey(this));
                } else {
                    dismiss();
                }
            } else {
                os.submit(null, contracts, null);
                // For an option chain host, SelectorDismissTask is scheduled after a delay of 100
                // instead of closing at once.
                DelayedTask.schedule(100, new SelectorDismissTask(this));
            }
        }
    }

    /**
     * Closes the selector.
     */
    private void dismiss() {
        controller.closeSelector();
    }

    /**
     * Hides the rows and removes listeners first, then stops if there is no watchlist row or the
     * registry already disposed it.
     */
    @Override
    public void destroy() {
        reloadEntries();
        table.removeListeners();
        getModel().getEventSource().removeListener(stateListener);
        if (!hasRecord()) return;

        WatchlistRow sub = getRecord();
        boolean skipStopDataRequests = getContext().getWatchlistRegistry().isDisposed(sub);
        if (skipStopDataRequests) return;
        // A row whose contract was changed here is disposed, any other row is only notified
        if (updating) {
            getContext().getWatchlistRegistry().dispose(sub);
        } else {
            getContext().getWatchlistRegistry().notifyChanged(sub);
        }
    }

    @Override
    public WintabWindow getWindow() {
        // Returns the same window as getModel, typed as the superclass expects.
        return getModel();
    }
}
