/*
 * Shows every RatioField in a three-column table with a status line below it. A Swing timer calls
 * refresh every two seconds, and refresh can also be called directly. Each refresh reads the
 * ratios for the row's view from the contract's fundamentals cache, or uses EMPTY when
 * fundamentals are not enabled or the contract offers no ratios. It then pushes those ratios into
 * the table model and picks the status text. dispose stops the timer and marks the window
 * destroyed, so callers can tell a closed window from an open one.
 */
package feature.company.ratios;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;

import belvalio.WindowGroup;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.record.RecordKey;

/**
 * A window listing a company's fundamental ratios: name, value and what the ratio measures. The
 * values are read again from the contract's ratios while the window is open. It belongs to the
 * window group it was opened from.
 */
public class FundamentalsDetailsWindow extends JFrame {

    private static final long serialVersionUID = 1L;

    private static final int REFRESH_MILLIS = 2000;

    private final ClientContext app;
    private final WindowGroup group;
    private final Contract2 contract;
    private final RecordKey key;
    /**
     * Volatile so that a check made from another thread sees the window as closed once dispose has
     * run.
     */
    private volatile boolean destroyed;
    private final RatiosModel model = new RatiosModel();
    private final JLabel status = new JLabel(" ", SwingConstants.LEFT);
    private final Timer refreshTimer;

    public FundamentalsDetailsWindow(ClientContext app, Contract2 contract, RecordKey key, WindowGroup group) {
        super(contract.getDisplayText());
        this.app = app;
        this.group = group != null ? group : WindowGroup.GROUP_NONE;
        this.contract = contract;
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.key = key;
        JTable table = new JTable(model);
        table.setFillsViewportHeight(true);
        table.getColumnModel().getColumn(0).setPreferredWidth(180);
        table.getColumnModel().getColumn(1).setPreferredWidth(80);
        table.getColumnModel().getColumn(2).setPreferredWidth(320);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        getContentPane().add(status, BorderLayout.SOUTH);
        // Swing timers fire on the event thread, so refresh updates the model and the label there;
        // the timer keeps running until dispose stops it.
        refreshTimer = new Timer(REFRESH_MILLIS, e -> refresh());
        refreshTimer.start();
    }

    public Contract2 getContract() {
        return contract;
    }

    public ClientContext getApp() {
        return app;
    }

    public WindowGroup getWindowGroup() {
        return group;
    }

    public boolean destroyed() {
        return destroyed;
    }

    /** Size of a new window. */
    public Dimension getDefaultWindowSize() {
        return new Dimension(600, 420);
    }

    /** Reads the ratios again and tells whether they are there, pending or not offered. */
    public void refresh() {
        RatingsSource ratings = currentRatings();
        model.setRatings(ratings);
        // The order of these checks matters: entitlement comes first, then whether ratios are
        // offered, and NO_DATA is tested before the general empty test, because isEmpty is also
        // true for NO_DATA.
        if (!getApp().entitlements().fundamentalsEntitlement().isEnabled()) {
            status.setText("Fundamentals are not enabled for this account.");
        } else if (!RatioHelper.hasRatios(contract)) {
            status.setText("No fundamental ratios are offered for this contract.");
        } else if (ratings == RatingsSource.NO_DATA) {
            status.setText("No fundamental ratios are available.");
        } else if (RatingsSource.isEmpty(ratings)) {
            status.setText("Waiting for fundamental ratios...");
        } else {
            status.setText(" ");
        }
    }

    private RatingsSource currentRatings() {
        // Without the entitlement or offered ratios the cache is not read at all, and the table
        // shows empty values.
        if (!getApp().entitlements().fundamentalsEntitlement().isEnabled() || !RatioHelper.hasRatios(contract)) {
            return RatingsSource.EMPTY;
        }
        return contract.fundamentalsCache().ratiosForRow(key).ratings();
    }

    @Override
    public void dispose() {
        // Stopping the timer first keeps it from refreshing a disposed window; the destroyed flag
        // then lets the controller's lookup skip this window.
        refreshTimer.stop();
        destroyed = true;
        super.dispose();
    }

    /** One row per ratio: its name, value for the row's view and description. */
    private class RatiosModel extends AbstractTableModel {
        private final RatioField[] ratios = RatioField.values();
        private RatingsSource ratings = RatingsSource.EMPTY;

        void setRatings(RatingsSource ratings) {
            this.ratings = ratings != null ? ratings : RatingsSource.EMPTY;
            // Marks every row as changed, since any value may differ from one read to the next.
            fireTableRowsUpdated(0, ratios.length - 1);
        }

        @Override
        public int getRowCount() {
            return ratios.length;
        }

        @Override
        public int getColumnCount() {
            return 3;
        }

        @Override
        public String getColumnName(int column) {
            switch (column) {
                case 0: return "Ratio";
                case 1: return "Value";
                default: return "Description";
            }
        }

        @Override
        public Object getValueAt(int row, int column) {
            RatioField ratio = ratios[row];
            switch (column) {
                case 0: return ratio.displayName();
                // The value is looked up for the row's view, so a frozen view shows the kept value
                // where there is one; a ratio not received shows as empty text.
                case 1: return ratings.format(ratio, key.getTopView());
                default: return ratio.description();
            }
        }
    }
}
