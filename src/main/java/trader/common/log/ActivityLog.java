package trader.common.log;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import jcolumn.Layout;

import trader.configuration.data.TraderConfig;

/**
 * The log tab of a window's activity section: the messages and order events of the session, one
 * a line with the time they came in, newest last. It keeps the last {@link #MAX_ENTRIES} lines.
 */
public class ActivityLog extends JPanel {

    /** Lines kept; older ones are dropped as new ones come in. */
    public static final int MAX_ENTRIES = 1000;

    private final ClientContext client;
    private final TraderConfig settings;
    private final Layout layout;
    private final List<String> entries = new ArrayList<>();
    private final DefaultListModel<String> listModel = new DefaultListModel<>();
    private final JList<String> list = new JList<>(listModel);
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private volatile boolean destroyed;

    public ActivityLog(ClientContext client, TraderConfig settings, Layout layout) {
        super(new BorderLayout());
        this.client = client;
        this.settings = settings;
        this.layout = layout;
        setName(layout != null ? layout.getName() : "ActivityLog");
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    public ClientContext getClient() {
        return client;
    }

    public TraderConfig getSettings() {
        return settings;
    }

    public Layout getLogLayout() {
        return layout;
    }

    /** Adds the message as a new line with the current time. */
    public void log(String message) {
        if (destroyed || message == null) {
            return;
        }
        String line;
        synchronized (timeFormat) {
            line = timeFormat.format(new Date()) + "  " + message;
        }
        synchronized (entries) {
            entries.add(line);
            while (entries.size() > MAX_ENTRIES) {
                entries.remove(0);
            }
        }
        onEdt(() -> {
            listModel.addElement(line);
            while (listModel.size() > MAX_ENTRIES) {
                listModel.remove(0);
            }
            list.ensureIndexIsVisible(listModel.size() - 1);
        });
    }

    /** Logs the command sent for the order: its id, contract, quantity and status. */
    public void logOrder(Order order, int commandID) {
        if (order == null) {
            return;
        }
        Contract2 contract = order.getContract();
        StringBuilder b = new StringBuilder();
        b.append("order ").append(order.getOrderId());
        b.append(" command ").append(commandID);
        if (contract != null) {
            b.append(' ').append(contract.getSymbol());
        }
        if (order.getQuantity() != null) {
            b.append(" qty ").append(order.getQuantity());
        }
        if (order.getStatus() != null) {
            b.append(' ').append(order.getStatus());
        }
        log(b.toString());
    }

    /** The lines logged so far, oldest first. */
    public List<String> getEntries() {
        synchronized (entries) {
            return new ArrayList<>(entries);
        }
    }

    /** Drops every line. */
    public void clear() {
        synchronized (entries) {
            entries.clear();
        }
        onEdt(listModel::clear);
    }

    /** Shows the kept lines again from scratch. */
    public void reloadData() {
        List<String> copy = getEntries();
        onEdt(() -> {
            listModel.clear();
            for (String line : copy) {
                listModel.addElement(line);
            }
        });
    }

    public void applyFont(Font font) {
        if (font != null) {
            list.setFont(font);
            list.setFixedCellHeight(-1);
            revalidate();
        }
    }

    public void applyColor(Color color) {
        if (color != null) {
            list.setBackground(color);
            repaint();
        }
    }

    /** Stops logging and drops the lines. */
    public void destroy() {
        destroyed = true;
        clear();
    }

    private static void onEdt(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }
}
