package trader.quotedetails;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import feature.quotedetails.ui.QuoteDetailsUi;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.MarketDataManager;
import jclient.record.SnapshotDataPermissions;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.TickerColumns;

/**
 * A quote details view with a header of column sections for the row it shows. It keeps what the
 * row's data shows (data, a not-available panel or the no-free-data note), follows the row's
 * market data live or as one-off snapshots, and hosts a close bar when shown in a dialog.
 */
public abstract class ColumnHeaderPanel extends QuoteDetailsUi {
    private static final long serialVersionUID = 1L;

    private volatile ChildOrder order;
    private QuoteDetailsMenu popup;
    private JDialog dialog;
    private final TickerColumns columns = new TickerColumns();
    private final SectionsPanel sections = new SectionsPanel();
    private final Datastream datastream = new Datastream();
    private final SnapshotTracker snapshotTracker = new SnapshotTracker();
    private final AtomicBoolean flexibleCodSetting = new AtomicBoolean();
    private volatile QuoteDetailsCellView$ShowState showState = QuoteDetailsCellView$ShowState.SHOW_DATA;
    private volatile boolean snapshotPending;
    private final AgeHeaderPanel ageHeader;
    private final jclient.record.FundamentalsNotification recordObserver = new SnapshotObserver(this);
    private final trader.order.OrderChangeListener repaintListener = new RepaintListener(this);

    protected ColumnHeaderPanel() {
        ageHeader = new TickerAgeHeader(this, null);
        JPanel north = new NonOptimizedPanel(this);
        north.setLayout(new BorderLayout());
        north.setOpaque(false);
        north.add(sections, BorderLayout.CENTER);
        north.add(ageHeader, BorderLayout.EAST);
        add(north, BorderLayout.NORTH);
        addMouseListener(new ColumnPopupListener(this));
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                SwingUtilities.invokeLater(new ResizeTask(ColumnHeaderPanel.this));
            }
        });
    }

    /** Builds the sections for the row again and follows its data as the columns ask. */
    public void updateState() {
        if (order != null) {
            SwingUtilities.invokeLater(new ColumnStateUpdater(this));
        }
    }

    /** The row whose details are shown; null before one is set. */
    public ChildOrder getOwningRow() {
        return order;
    }

    /** Shows the row's details; the sections are built again for it. */
    public void setOwningRow(ChildOrder row) {
        this.order = row;
        datastream.activate();
        ageHeader.refreshAge();
        updateState();
    }

    /** Observes the row's quote record: each snapshot is handled and the row shown again. */
    public jclient.record.FundamentalsNotification getRecordObserver() {
        return recordObserver;
    }

    /** Repaints the sections when the row's order changes. */
    public trader.order.OrderChangeListener getRepaintListener() {
        return repaintListener;
    }

    /** The columns the sections show. */
    public TickerColumns getColumns() {
        return columns;
    }

    /** Takes the columns the sections show and builds the sections again. */
    public void setColumns(Columns source) {
        columns.clear();
        if (source != null) {
            columns.addAll(source);
        }
        datastream.activate();
        updateState();
    }

    /** What the details show now. */
    public QuoteDetailsCellView$ShowState getShowState() {
        return showState;
    }

    @Override
    public void setMenu(QuoteDetailsMenu menu) {
        this.popup = menu;
    }

    /** The dialog the panel is shown in; null when it sits in a window's tab. */
    public JDialog getDialog() {
        return dialog;
    }

    public void setDialog(JDialog dialog) {
        this.dialog = dialog;
    }

    /** Adds a bar at the bottom with the box (when given) and a button that runs the close action. */
    public void addCloseAction(Action closeAction, JCheckBox box) {
        JPanel bar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bar.setOpaque(false);
        if (box != null) {
            box.setOpaque(false);
            bar.add(box);
        }
        bar.add(new JButton(closeAction));
        add(bar, BorderLayout.SOUTH);
        revalidate();
    }

    /** Follows the row's market data live. */
    public void subscribe() {
        ChildOrder row = order;
        if (row == null) {
            return;
        }
        snapshotPending = false;
        ClientContext.getInstance().getMarketDataManager().subscribe(row.getContract());
        row.subscribe();
    }

    /** Asks once for the row's market data: it is followed until the first snapshot comes in. */
    public void requestSnapshot() {
        ChildOrder row = order;
        if (row == null) {
            return;
        }
        snapshotPending = true;
        ClientContext.getInstance().getSnapshotCache().remove(row.getContract());
        row.subscribe();
    }

    // Accessors the panel's listeners and tasks use.

    static ChildOrder getOwningOrder(ColumnHeaderPanel panel) {
        return panel.order;
    }

    /** The row shown; null while no panel is given, as while a header is being made. */
    static ChildOrder getOrder(ColumnHeaderPanel panel) {
        return panel == null ? null : panel.order;
    }

    static QuoteDetailsMenu getPopupOf(ColumnHeaderPanel panel) {
        return panel.popup;
    }

    /** The title of the row's contract, also shown as the tooltip; empty without a row. */
    static String getTitle(ColumnHeaderPanel panel) {
        ChildOrder row = panel.order;
        Contract2 contract = row == null ? null : row.getContract();
        String title = Contract2.isEmpty(contract) ? "" : contract.getTitle();
        panel.setToolTipText(title.isEmpty() ? null : title);
        return title;
    }

    static SectionsPanel getSectionsPanel(ColumnHeaderPanel panel) {
        return panel.sections;
    }

    /** Whether the instrument has a quote feed. */
    static boolean hasFeed(ColumnHeaderPanel panel, InstrumentState state) {
        return state != null && state.hasQuote();
    }

    /** Whether the row's data is free to show: not served only as paid snapshots. */
    static boolean hasFreeData(ColumnHeaderPanel panel) {
        ChildOrder row = panel.order;
        if (row == null) {
            return false;
        }
        SnapshotDataPermissions permissions = ClientContext.getInstance().getMarketDataManager().getPermissions(row.getContract());
        return permissions == null || !permissions.isSnapshotPermissioned();
    }

    static void setShowState(ColumnHeaderPanel panel, QuoteDetailsCellView$ShowState state) {
        if (state != null && state != panel.showState) {
            panel.showState = state;
            panel.reload();
            panel.repaint();
        }
    }

    static MarketDataManager getSubscriptions(ColumnHeaderPanel panel) {
        return ClientContext.getInstance().getMarketDataManager();
    }

    static MarketDataManager getDataManager(ColumnHeaderPanel panel) {
        return ClientContext.getInstance().getMarketDataManager();
    }

    static Datastream getDatastream(ColumnHeaderPanel panel) {
        return panel.datastream;
    }

    /** A snapshot came in: it is counted and noted; a one-off request stops following the data. */
    static void handleSnapshot(ColumnHeaderPanel panel) {
        ChildOrder row = panel.order;
        panel.snapshotTracker.onSnapshot();
        if (row == null) {
            return;
        }
        ClientContext.getInstance().getSnapshotCache().add(row.getContract());
        panel.ageHeader.refreshAge();
        if (panel.snapshotPending) {
            panel.snapshotPending = false;
            row.unsubscribe();
        }
    }

    static SnapshotTracker getSnapshotTracker(ColumnHeaderPanel panel) {
        return panel.snapshotTracker;
    }

    /** Whether the details follow the snapshot setting of the row's contract. */
    static AtomicBoolean getFlexibleCodSetting(ColumnHeaderPanel panel) {
        return panel.flexibleCodSetting;
    }

    static Container getPanel(ColumnHeaderPanel panel) {
        return panel;
    }

    /** The header strip: one section per column, sized to fill the panel's width. */
    final class SectionsPanel extends JPanel {
        private static final long serialVersionUID = 1L;
        private int filledWidth = -1;

        SectionsPanel() {
            super(new FlowLayout(FlowLayout.LEFT, 4, 0));
            setOpaque(false);
        }

        /** Builds one section for each column shown for the row. */
        void rebuildSections() {
            removeAll();
            for (Column column : columns) {
                JLabel section = new JLabel(column.getHeaderText());
                section.setOpaque(false);
                add(section);
            }
            filledWidth = -1;
            revalidate();
        }

        void updateLayout() {
            revalidate();
            repaint();
        }

        /** The sections were not sized to the panel's current width yet. */
        boolean needsFill() {
            return filledWidth != ColumnHeaderPanel.this.getWidth();
        }

        /** Sizes the strip to the panel's width. */
        void fillSpace() {
            filledWidth = ColumnHeaderPanel.this.getWidth();
            setPreferredSize(new Dimension(filledWidth, super.getPreferredSize().height));
            revalidate();
        }

        @Override
        public Dimension getPreferredSize() {
            return isPreferredSizeSet() ? super.getPreferredSize() : getLayout().preferredLayoutSize(this);
        }
    }

    /** Whether the sections changed since the data were last laid out for them. */
    static final class Datastream {
        private volatile StreamState state = StreamState.IDLE;

        StreamState getState() {
            return state;
        }

        void activate() {
            state = StreamState.ACTIVE;
        }

        /** The data are laid out for the current sections. */
        void refresh() {
            state = StreamState.IDLE;
        }
    }

    enum StreamState {
        IDLE, ACTIVE;

        boolean isActive() {
            return this == ACTIVE;
        }
    }

    /** Counts the snapshots received since the last reset. */
    static final class SnapshotTracker {
        private final AtomicInteger received = new AtomicInteger();

        void onSnapshot() {
            received.incrementAndGet();
        }

        int getReceived() {
            return received.get();
        }

        void reset() {
            received.set(0);
        }
    }
}
