package feature.company.ratios;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import belvalio.WindowGroup;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.record.RecordKey;

/**
 * Opens the fundamentals details window of a row's company. One window is kept per company and
 * window group; showing it again brings the open one to the front.
 */
public class FundamentalsDetailsController {

    private final ClientContext context;
    private final Map<Map.Entry<Integer, WindowGroup>, FundamentalsDetailsWindow> windows = new HashMap<>();

    public FundamentalsDetailsController(ClientContext context) {
        this.context = context;
    }

    /** Shows the ratios of the row's contract in the group; rows without a contract open nothing. */
    public void show(OrderRow row, WindowGroup group) {
        if (row == null || Contract2.isEmpty(row.getContract())) {
            return;
        }
        Contract2 contract = row.getContract();
        RecordKey key = RecordKey.of(row.topView());
        WindowGroup windowGroup = group != null ? group : WindowGroup.GROUP_NONE;
        if (SwingUtilities.isEventDispatchThread()) {
            open(contract, key, windowGroup);
        } else {
            SwingUtilities.invokeLater(() -> open(contract, key, windowGroup));
        }
    }

    /** The open window for the contract in the group, or null. */
    public FundamentalsDetailsWindow windowFor(Contract2 contract, WindowGroup group) {
        FundamentalsDetailsWindow window = windows.get(keyOf(contract, group));
        return window != null && !window.destroyed() ? window : null;
    }

    private void open(Contract2 contract, RecordKey key, WindowGroup group) {
        Map.Entry<Integer, WindowGroup> windowKey = keyOf(contract, group);
        FundamentalsDetailsWindow window = windowFor(contract, group);
        if (window == null) {
            window = new FundamentalsDetailsWindow(context, contract, key, group);
            window.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent e) {
                    windows.remove(windowKey);
                }
            });
            windows.put(windowKey, window);
            window.setSize(window.getDefaultWindowSize());
            window.setLocationRelativeTo(context.getMainFrame());
        }
        window.refresh();
        window.setVisible(true);
        window.toFront();
    }

    private static Map.Entry<Integer, WindowGroup> keyOf(Contract2 contract, WindowGroup group) {
        return new AbstractMap.SimpleImmutableEntry<>(contract.getConid(), group != null ? group : WindowGroup.GROUP_NONE);
    }
}
