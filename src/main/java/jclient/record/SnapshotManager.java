package jclient.record;

import java.awt.GridLayout;
import java.awt.Rectangle;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import jclient.Contract2;

/**
 * Shows market data snapshots: asks the contract's market book for fresh data and shows the
 * quote in a small window next to what asked for it, updated once the data has come in. The
 * last snapshot of each contract is kept, and the contracts an alert was asked for are listed.
 */
public class SnapshotManager {

    /** How long after the request the window shows the data again, in ms. */
    private static final int REFRESH_DELAY_MS = 1000;
    /** How long the window stays open, in ms. */
    private static final int SHOW_MS = 15000;

    private final Map<Integer, TickSnapshot> lastSnapshots = new ConcurrentHashMap<>();
    private final List<Contract2> alertRequests = new CopyOnWriteArrayList<>();

    /** Requests a snapshot of the contract and shows it where the placement says. */
    public void showSnapshot(Contract2 contract, SnapshotPlacement placement) {
        if (Contract2.isNull(contract)) {
            return;
        }
        MarketBook book = contract.getSnapshotRequester();
        if (book != null) {
            book.resubscribe();
        }
        if (placement != null && placement.isCreateAlert() && !alertRequests.contains(contract)) {
            alertRequests.add(contract);
        }
        if (SwingUtilities.isEventDispatchThread()) {
            openWindow(contract, placement);
        } else {
            SwingUtilities.invokeLater(() -> openWindow(contract, placement));
        }
    }

    /** The last snapshot shown for the contract id; NONE before any. */
    public TickSnapshot getLastSnapshot(int conid) {
        return lastSnapshots.getOrDefault(conid, TickSnapshot.NONE);
    }

    /** The contracts an alert was asked for with their snapshot, oldest first. */
    public List<Contract2> getAlertRequests() {
        return new java.util.ArrayList<>(alertRequests);
    }

    public void clearAlertRequest(Contract2 contract) {
        alertRequests.remove(contract);
    }

    private void openWindow(Contract2 contract, SnapshotPlacement placement) {
        JWindow window = new JWindow(placement != null ? placement.getOwner() : null);
        JPanel panel = new JPanel(new GridLayout(0, 2, 8, 2));
        panel.setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 8));
        JLabel bid = new JLabel();
        JLabel ask = new JLabel();
        JLabel last = new JLabel();
        JLabel close = new JLabel();
        panel.add(new JLabel(contract.getSymbol()));
        panel.add(new JLabel(""));
        panel.add(new JLabel("Bid"));
        panel.add(bid);
        panel.add(new JLabel("Ask"));
        panel.add(ask);
        panel.add(new JLabel("Last"));
        panel.add(last);
        panel.add(new JLabel("Close"));
        panel.add(close);
        Runnable fill = () -> {
            TickSnapshot s = contract.getSnapshot();
            if (s == null) {
                s = TickSnapshot.NONE;
            }
            lastSnapshots.put(contract.getConid(), s);
            bid.setText(s.hasBid() ? String.valueOf(s.getBid()) : "-");
            ask.setText(s.hasAsk() ? String.valueOf(s.getAsk()) : "-");
            last.setText(String.valueOf(s.getLastPrice()));
            close.setText(String.valueOf(s.getClosePrice()));
        };
        fill.run();
        window.getContentPane().add(panel);
        window.pack();
        Rectangle b = placement != null ? placement.getBounds() : null;
        if (b != null) {
            window.setLocation(b.x, b.y + b.height);
        } else {
            window.setLocationRelativeTo(null);
        }
        window.setVisible(true);

        Timer refresh = new Timer(REFRESH_DELAY_MS, e -> fill.run());
        refresh.setRepeats(false);
        refresh.start();
        Timer close2 = new Timer(SHOW_MS, e -> window.dispose());
        close2.setRepeats(false);
        close2.start();
    }
}
