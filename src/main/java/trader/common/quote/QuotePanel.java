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

    public QuotePanel() {
        super(new BorderLayout());
        table.setFillsViewportHeight(true);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(details, BorderLayout.SOUTH);
        detailsToggle.setSelected(detailsSetting.isOn());
        details.setVisible(detailsToggle.isSelected());
        detailsToggle.addChangeListener(new StateChangeListener(this));
    }

    static String[] guard() {
        return flags;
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
}
