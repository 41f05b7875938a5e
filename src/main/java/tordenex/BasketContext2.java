package tordenex;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import belvalio.AbstractContent;
import belvalio.OrderDefault;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.tab.Tab;

/**
 * The page a basket file is loaded into. Items are added one by one, some only after their contract
 * was looked up; items whose contract was not found are kept apart as unresolved. The order
 * presets the items name are kept by the tag each item was given while loading.
 */
public class BasketContext2 extends Tab {
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = LogManager.getLogger(BasketContext2.class);

    /** The most items one basket page holds. */
    static final int MAX_ITEMS = 5000;

    /** Selected while the page is the one the user works on; a change then marks the page changed. */
    final JToggleButton.ToggleButtonModel selectionModel = new JToggleButton.ToggleButtonModel();

    private final BasketModel model = new BasketModel();
    private final Map<String, OrderDefault> orderDefaults = new ConcurrentHashMap<>();
    private final List<BasketHandler> unresolved = new CopyOnWriteArrayList<>();
    private final BasketView view;
    private final Refresher refresher = new Refresher();
    private final String basketName;
    private volatile int itemCount;
    private volatile boolean changed;

    public BasketContext2(AbstractContent content, String basketName) {
        super(content);
        this.basketName = basketName;
        this.view = new BasketView();
        setTitle(basketName);
        setPanel(view);
        selectionModel.addChangeListener(new ModelChangeListener(this));
    }

    /** Clears what an earlier load or submission left, so the page starts from its current items. */
    public void prepare() {
        unresolved.clear();
        model.getProgress().reset();
        changed = false;
        refresher.refresh();
    }

    public BasketModel getModel() {
        return model;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
        setModified(changed);
    }

    /** The items whose contract could not be found, in the order they failed. */
    public List<BasketHandler> getUnresolvedItems() {
        return Collections.unmodifiableList(unresolved);
    }

    static Logger logger() {
        return LOG;
    }

    static String getBasketName(BasketContext2 owner) {
        return owner.basketName;
    }

    static int getItemCount(BasketContext2 owner) {
        return owner.itemCount;
    }

    static void setItemCount(BasketContext2 owner, int count) {
        owner.itemCount = count;
    }

    static Map<String, OrderDefault> getOrderDefaults(BasketContext2 owner) {
        return owner.orderDefaults;
    }

    static BasketView getWindow(BasketContext2 owner) {
        return owner.view;
    }

    static Refresher getRefresher(BasketContext2 owner) {
        return owner.refresher;
    }

    /**
     * Adds the item to the page. A full page refuses it, and the load stops there; true when the
     * item was added.
     */
    static boolean addItem(BasketContext2 owner, BasketHandler item) {
        if (item == null) {
            return true;
        }
        if (!owner.model.add(item)) {
            LOG.warn("basket {} is full, {} not added", owner.basketName, item);
            return false;
        }
        owner.model.getProgress().step();
        owner.changed = true;
        owner.refresher.refresh();
        return true;
    }

    /** Keeps the item as one whose contract could not be found; it still counts as processed. */
    static void addUnresolvedItem(BasketContext2 owner, BasketHandler item) {
        owner.unresolved.add(item);
        owner.model.getProgress().step();
        owner.refresher.refresh();
    }

    /** The items of the page as table rows, with how far a load has come. */
    public static final class BasketModel extends AbstractTableModel {
        private static final long serialVersionUID = 1L;

        private final List<BasketHandler> items = new ArrayList<>();
        private final Progress progress = new Progress();

        public Progress getProgress() {
            return progress;
        }

        synchronized boolean add(BasketHandler item) {
            if (items.size() >= MAX_ITEMS) {
                return false;
            }
            items.add(item);
            return true;
        }

        public synchronized List<BasketHandler> getItems() {
            return new ArrayList<>(items);
        }

        @Override
        public synchronized int getRowCount() {
            return items.size();
        }

        @Override
        public int getColumnCount() {
            return 1;
        }

        @Override
        public synchronized Object getValueAt(int rowIndex, int columnIndex) {
            return rowIndex < items.size() ? items.get(rowIndex).toDisplayString() : null;
        }
    }

    /** How many of the items being loaded were processed, added or not. */
    public static final class Progress {
        private volatile int total;
        private volatile int done;

        public void setTotal(int total) {
            this.total = Math.max(0, total);
            this.done = 0;
        }

        public int getTotal() {
            return total;
        }

        public int getDone() {
            return done;
        }

        synchronized void step() {
            done++;
        }

        void reset() {
            total = 0;
            done = 0;
        }
    }

    /** What the page shows: the item table and the status line under it. */
    final class BasketView extends JPanel {
        private static final long serialVersionUID = 1L;

        private final StatusPanel statusPanel = new StatusPanel();

        BasketView() {
            super(new BorderLayout());
            add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
            add(statusPanel, BorderLayout.SOUTH);
        }

        StatusPanel getStatusPanel() {
            return statusPanel;
        }
    }

    /** The line under the items telling how far the load has come and how many failed. */
    final class StatusPanel extends JLabel {
        private static final long serialVersionUID = 1L;

        StatusPanel() {
            super(" ");
        }

        /** Shows the current counts; may be called from any thread. */
        void update() {
            Progress p = model.getProgress();
            String text = basketName + ": " + p.getDone() + "/" + p.getTotal()
                    + (unresolved.isEmpty() ? "" : " (" + unresolved.size() + " unresolved)");
            SwingUtilities.invokeLater(() -> setText(text));
        }
    }

    /** Redraws the item table and the status line on the event thread. */
    final class Refresher {
        void refresh() {
            SwingUtilities.invokeLater(() -> {
                model.fireTableDataChanged();
                view.getStatusPanel().update();
            });
        }
    }
}
