package trader.quotedetails;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JScrollPane;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.Contract2;

import jcolumn.Layout;

import trader.tab.ActivatableContainer;

import veldaren.table.sparse.LayoutOrientation;
import veldaren.table.sparse.OrderEntryTable;
import veldaren.table.sparse.SparseDataModel;

import twslaunch.trader.common.Disposable;

/**
 * The quote details view made of a table of the configured columns. The columns and their
 * orientation come from getConfig, the shared quote details config unless a subclass names another.
 */
class JournalHeader extends ColumnHeaderPanel {
    private static final long serialVersionUID = 1L;

    private final QuoteDetailsOwner model;
    private final ClientContext clientContext;
    private final QuoteDetailsContainer table;
    /** The market data subscription of the contract shown; NONE while none is shown. */
    private Disposable feed = Disposable.NONE;

    JournalHeader(QuoteDetailsOwner model, Font font, ClientContext clientContext) {
        this.model = model;
        this.clientContext = clientContext;
        // The shared config gives the first layout; subclass configs are read once they are set up.
        this.table = new QuoteDetailsContainer(model.createTableModel(model.getConfig().getLayout(), new OrderEntryTable()));
        if (font != null) {
            table.setFont(font);
        }
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /** The settings the columns come from. */
    public QuoteDetailsConfig getConfig() {
        return model.getConfig();
    }

    protected ClientContext getClientContext() {
        return clientContext;
    }

    private SparseDataModel cells() {
        return (SparseDataModel) table.getModel();
    }

    @Override
    public QuoteDetailsContainer getDetailsModel() {
        return table;
    }

    /** As the configured layout runs; across where no layout or no orientation is set. */
    @Override
    public LayoutOrientation getOrientation() {
        Layout layout = getConfig() == null ? null : getConfig().getLayout();
        return layout == null || layout.getOrientation() == null ? LayoutOrientation.HORIZONTAL : layout.getOrientation();
    }

    /** Takes the configured layout into the cells and lays the table out again. */
    @Override
    public void updateLayout() {
        QuoteDetailsConfig config = getConfig();
        if (config != null && config.getLayout() != cells().getLayout()) {
            cells().setLayout(config.getLayout());
        }
        cells().rebuild();
        table.revalidate();
        table.repaint();
    }

    @Override
    public void updateSize() {
        table.invalidate();
        revalidate();
        repaint();
    }

    /** Asks the cells to show their values again, for the contract the window shows now. */
    @Override
    public void reload() {
        showContract(model.getState().getContract());
        cells().fireTableDataChanged();
    }

    /**
     * Makes the contract the row the cells and the sections show, and follows its market data:
     * each time its data comes in the cells show it again. A contract already shown is kept.
     */
    private void showContract(Contract2 contract) {
        ChildOrder shown = getOwningRow();
        if (Contract2.isEmpty(contract) || shown != null && Contract2.isSame(shown.getContract(), contract)) {
            return;
        }
        feed.destroy();
        ChildOrder row = new ChildOrder(cells().getSettings());
        row.setContract(contract);
        cells().getSettings().setRowData(row);
        feed = clientContext.getMarketDataManager().subscribe(contract,
                c -> javax.swing.SwingUtilities.invokeLater(() -> cells().fireTableDataChanged()));
        setOwningRow(row);
    }

    @Override
    public void setMenu(QuoteDetailsMenu menu) {
        super.setMenu(menu);
        table.setComponentPopupMenu(menu);
    }

    /** A view shown again shows current values. */
    @Override
    public void onContainerShown(ActivatableContainer tab, boolean visible) {
        if (visible) {
            reload();
        }
    }

    /** Releases the feed of the details model and drops the table. */
    @Override
    public void destroy() {
        feed.destroy();
        feed = Disposable.NONE;
        QuoteDetailsModel details = table.getDetailsModel();
        if (details != null) {
            details.release();
        }
        table.setComponentPopupMenu(null);
        removeAll();
    }
}
