package trader.common.quote;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** A panel listing quote rows: the rows' model and the table that shows them. */
public class QuotePanel extends JPanel {

    private final InnerQuoteTable model = new InnerQuoteTable();
    private final jtable.basic.TableView<Object> table = new jtable.basic.TableView<>((javax.swing.table.TableModel) model, null);

    /** Shared guard of the panel's listeners; null on the normal path. */
    private static volatile String[] flags;

    /** The label naming the panel; it follows the panel's enabled state unless the panel is locked. */
    private final javax.swing.JLabel tag = new javax.swing.JLabel();
    /** The details view below the rows, shown while the details toggle is on. */
    private final JPanel details = new JPanel(new BorderLayout());
    private final javax.swing.JToggleButton detailsToggle = new javax.swing.JToggleButton();
    private final DetailsSetting detailsSetting = new DetailsSetting();
    private boolean locked;
    private boolean detailsLocked;
    /** The field holding the panel's underlying. */
    private final QuoteSymbolEditor symbolEditor = new QuoteSymbolEditor();
    /** The panel's toggles; the details toggle is the first. */
    private final QuoteToggleBar toggleBar = new QuoteToggleBar();
    private final UnderlyingPanel underlyingPanel = new UnderlyingPanel(symbolEditor, toggleBar);
    private final UnderlyingSelector underlyingSelector = new UnderlyingSelector(table);
    private final CellValueCalculator calculator = new CellValueCalculator(this);
    private volatile QuotePanel$Mode mode = QuotePanel$Mode.NORMAL;
    /** Whether the one-time hint on the toggles may be shown by this panel. */
    private boolean toggleTipEnabled = true;
    /** Redraws the panel's values; null while nothing does. */
    private volatile jclient.RefreshTarget refresher;
    /** Takes the combo calls while the panel builds a combo; null while none does. */
    private volatile jalrorio.ComboHandler comboHandler;
    private final jalrorio.ComboHandler comboDelegate = new ComboDelegate(this);

    public QuotePanel() {
        super(new BorderLayout());
        table.setFillsViewportHeight(true);
        toggleBar.addItem(detailsToggle);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(underlyingPanel, BorderLayout.NORTH);
        add(details, BorderLayout.SOUTH);
        detailsToggle.setSelected(detailsSetting.isOn());
        details.setVisible(detailsToggle.isSelected());
        detailsToggle.addChangeListener(new StateChangeListener(this));
    }

    static String[] guard() {
        return flags;
    }

    /** Set when the panel takes typed symbols only while its tab named "stock" is selected. */
    private boolean stockTabOnly;

    /** Lets the panel take typed symbols only while its "stock" tab is the selected one of its tabs. */
    public void setStockTabOnly(boolean stockTabOnly) {
        this.stockTabOnly = stockTabOnly;
    }

    /** Whether the panel edits only in its "stock" tab; never when the panel sits in no tabs. */
    static boolean isStockTabOnly(QuotePanel panel) {
        return panel != null && panel.stockTabOnly && getTabs(panel) != null;
    }

    /** The tabs the panel is shown in; null when it is not in a tabbed pane. */
    static javax.swing.JTabbedPane getTabs(QuotePanel panel) {
        return (javax.swing.JTabbedPane) javax.swing.SwingUtilities.getAncestorOfClass(javax.swing.JTabbedPane.class, panel);
    }

    /** The font type the panel is drawn with: that registered for it or its owners, else the global one. */
    static feature.font.FontType getFontType(QuotePanel panel) {
        feature.font.FontType type = panel == null ? null : feature.font.FontRegistry.fontTypeFor(panel, true);
        return type != null ? type : feature.font.FontType.GLOBAL;
    }

    /** Price tips show debit or credit while the panel builds a combo. */
    public boolean useCustomizedComboTip() {
        return comboHandler != null;
    }

    /** What lays the panel out again when its columns change: the panel itself. */
    static QuotePanel getLayoutOwner(QuotePanel panel) {
        return panel;
    }

    /** Lays the panel out again after its columns changed. */
    public void updateLayout() {
        revalidate();
        repaint();
    }

    /** The contract of the panel's underlying; Contract2.EMPTY while none is set. */
    public jclient.Contract2 getContract() {
        return symbolEditor.getContract();
    }

    /** Sets the panel's underlying and shows its symbol. */
    public void setContract(jclient.Contract2 contract) {
        symbolEditor.setContract(contract);
    }

    public void setMode(QuotePanel$Mode mode) {
        this.mode = mode == null ? QuotePanel$Mode.NORMAL : mode;
    }

    public void setToggleTipEnabled(boolean enabled) {
        toggleTipEnabled = enabled;
    }

    /** Sets what redraws the panel's values when they change; null for nothing. */
    public void setRefresher(jclient.RefreshTarget refresher) {
        this.refresher = refresher;
    }

    /** Sets the handler the panel's combo calls go to; null while no combo is built. */
    public void setComboHandler(jalrorio.ComboHandler handler) {
        comboHandler = handler;
    }

    /** The panel's combo calls: they always reach the handler set last. */
    public jalrorio.ComboHandler getComboDelegate() {
        return comboDelegate;
    }

    /** Values of the rows changed: the refresher redraws them on the event thread. */
    public void onValuesChanged() {
        calculator.valuesChanged();
    }

    /** Shows the one-time hint on the panel's toggles; a panel not yet in a window shows none. */
    public void showToggleTip() {
        if (getWindow(this) instanceof javax.swing.RootPaneContainer) {
            javax.swing.SwingUtilities.invokeLater(new ToggleTipPopupTask(this));
        }
    }

    /** Clicks the first row's underlying, or opens the underlying field when the panel builds a combo. */
    public void clickUnderlying() {
        javax.swing.SwingUtilities.invokeLater(new UnderlyingClickTask(this));
    }

    static QuoteSymbolEditor getSymbolEditor(QuotePanel panel) {
        return panel.symbolEditor;
    }

    static QuoteToggleBar getToggleBar(QuotePanel panel) {
        return panel.toggleBar;
    }

    /** The toggle the hint is about: the details toggle. */
    static javax.swing.JToggleButton getToggleControl(QuotePanel panel) {
        return panel.detailsToggle;
    }

    static boolean isToggleTipEnabled(QuotePanel panel) {
        return panel.toggleTipEnabled;
    }

    /** The window holding the panel; null while it is not in one. */
    static java.awt.Window getWindow(QuotePanel panel) {
        return javax.swing.SwingUtilities.getWindowAncestor(panel);
    }

    static QuotePanel$Mode getMode(QuotePanel panel) {
        return panel.mode;
    }

    static UnderlyingSelector getUnderlyingSelector(QuotePanel panel) {
        return panel.underlyingSelector;
    }

    static UnderlyingPanel getUnderlyingPanel(QuotePanel panel) {
        return panel.underlyingPanel;
    }

    static jclient.RefreshTarget getRefresher(QuotePanel panel) {
        return panel.refresher;
    }

    static jalrorio.ComboHandler getComboHandler(QuotePanel panel) {
        return panel.comboHandler;
    }

    /** A locked panel keeps its tag disabled, whatever its enabled state. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        tag.setEnabled(!locked && isEnabled());
    }

    static boolean isLocked(QuotePanel panel) {
        return panel.locked;
    }

    static javax.swing.JLabel getTag(QuotePanel panel) {
        return panel.tag;
    }

    /** Locked details follow the toggle without changing the saved setting. */
    public void setDetailsLocked(boolean detailsLocked) {
        this.detailsLocked = detailsLocked;
    }

    static boolean isDetailsLocked(QuotePanel panel) {
        return panel.detailsLocked;
    }

    static javax.swing.JToggleButton getDetailsToggle(QuotePanel panel) {
        return panel.detailsToggle;
    }

    static DetailsSetting getDetailsSetting(QuotePanel panel) {
        return panel.detailsSetting;
    }

    /** The view of details below the rows. */
    public JPanel getDetailsPanel() {
        return details;
    }

    public void showDetails() {
        details.setVisible(true);
        revalidate();
    }

    public void hideDetails() {
        details.setVisible(false);
        revalidate();
    }

    /** Whether quote panels show their details: a display setting saved with the user's settings. */
    static final class DetailsSetting {
        boolean isOn() {
            return jclient.ClientContext.get().getSettings().getUISettings().isSet(belvalio.UISettingEnum.QUOTE_DETAILS);
        }

        void setOn(boolean on) {
            jclient.ClientContext.get().getSettings().getUISettings().set(belvalio.UISettingEnum.QUOTE_DETAILS, on);
        }

        void save() {
            jclient.ClientContext.get().getSettings().save();
        }
    }

    /** Set while a refresh of the rows is queued and not yet applied. */
    private volatile boolean refreshPending;

    public void setRefreshPending(boolean refreshPending) {
        this.refreshPending = refreshPending;
    }

    public boolean isRefreshPending() {
        return refreshPending;
    }

    /** The table showing the panel's rows. */
    static jtable.basic.TableView<Object> getTable(QuotePanel panel) {
        return panel.table;
    }

    /** Refreshes the rows: a forced refresh reloads every row, otherwise the table is redrawn. */
    static void applyRefresh(QuotePanel panel, boolean force) {
        if (force) {
            panel.model.fireTableDataChanged();
        }
        else {
            panel.table.repaint();
        }
    }

    /** The legs of the panel's combo changed: every row is shown again. */
    static void onLegsChanged(QuotePanel panel) {
        applyRefresh(panel, true);
    }

    /** The rows shown: contracts added to it appear as rows. */
    public InnerQuoteTable getInnerTable() {
        return model;
    }

    private final QuoteInputAcceptor rowInput = new QuoteInputAcceptor(model);

    /** Hands what the user types or picks in a row to the rows' model; only order rows take input. */
    private final trader.common.data.table.PortfolioDataModel inputAcceptor = new trader.common.data.table.PortfolioDataModel() {
        @Override
        public boolean isAccepted(jclient.TableRow row) {
            return row instanceof jclient.OrderRow && rowInput.accepts((jclient.OrderRow) row);
        }

        @Override
        public void onSymbolEntered(String symbol, jclient.TableRow row, SymbolInfo info) {
            if (row instanceof jclient.OrderRow) {
                rowInput.onSymbolInput(symbol, (jclient.OrderRow) row, info);
            }
        }

        @Override
        public void onContractSelected(jclient.Contract2 contract, jclient.TableRow row) {
            if (row instanceof jclient.OrderRow) {
                rowInput.onPositionSelected(contract, (jclient.OrderRow) row);
            } else {
                model.addContract(contract);
            }
        }

        @Override
        public void onSpreadSelected(feature.customspread.CustomSpread spread, jclient.TableRow row) {
            if (row instanceof jclient.OrderRow) {
                rowInput.onSpreadSelected(spread, (jclient.OrderRow) row);
            }
        }
    };

    /** When the user last typed into the panel's rows; 0 before the first input. */
    private volatile long lastUserInput;

    public long getLastUserInput() {
        return lastUserInput;
    }

    static trader.common.data.table.PortfolioDataModel getInputAcceptor(QuotePanel panel) {
        return panel.inputAcceptor;
    }

    /** The user typed into the panel's rows. */
    static void onUserInput(QuotePanel panel) {
        panel.lastUserInput = System.currentTimeMillis();
    }

    private final QuotePanelTable quoteTable = new QuotePanelTable(this);

    /** The rows table as the panel's owner drives it. */
    public QuotePanelTable getTable() {
        return quoteTable;
    }

    /** The component that takes the focus and the font of the panel: its rows table. */
    public java.awt.Component getMainComponent() {
        return table;
    }

    /** Shows the action as a button next to the panel's toggles. */
    public void addAction(trader.action.WindowAction action) {
        toggleBar.addItem(action.createButton());
        toggleBar.revalidate();
    }

    /** Makes the contract the panel's underlying and shows it in the rows. */
    public void update(jclient.Contract2 contract) {
        setContract(contract);
        quoteTable.update(contract);
    }

    /** Told when a row enters or leaves the panel's rows; null while none is set. */
    private volatile jtable.basic.RowListener<jclient.ChildOrder> rowListener;

    /** The listener set for the panel's rows; null while none is set. */
    public jtable.basic.RowListener<jclient.ChildOrder> getRowListener() {
        return rowListener;
    }

    /** Sets the listener of the panel's rows in place of the one set before. */
    protected void setRowListener(jtable.basic.RowListener<jclient.ChildOrder> listener) {
        if (rowListener != null) {
            model.removeRowListener(rowListener);
        }
        rowListener = listener;
        if (listener != null) {
            model.addRowListener(listener);
        }
    }

    /** Names the panel. */
    public void setTitle(String title) {
        tag.setText(title);
        tag.setToolTipText(title);
    }

    /** Shows the order's row as the panel's only row; null clears the rows. */
    public void setOrderRow(jclient.ChildOrder row) {
        while (model.getRowCount() > 0) {
            model.removeRow(model.getRowCount() - 1);
        }
        if (row != null) {
            model.insertRow(row, 0);
            if (row.getContract() != null) {
                setContract(row.getContract());
            }
        }
    }

    /** Starts following updates of the rows; destroy stops it. */
    public void start() {
        quoteTable.activate();
    }

    /** Redraws the rows with their current values. */
    public void refresh() {
        applyRefresh(this, false);
    }

    /** Stops following updates and drops the refresher and combo handler. */
    public void destroy() {
        quoteTable.deactivate();
        refresher = null;
        comboHandler = null;
    }
}
