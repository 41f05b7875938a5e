package trader.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import jclient.ClientContext;
import jclient.Contract2;

import jcolumn.Layout;

import trader.common.activity.ActivityConfig;
import trader.configuration.data.TraderConfig;

/**
 * The selection list tab of a window's activity section: the contracts the user selected in the
 * client while the window was open, newest first, each once.
 */
public class SelectionHelper {

    /** Contracts kept; the oldest are dropped beyond this. */
    public static final int MAX_CONTRACTS = 200;

    private final ClientContext client;
    private final TraderConfig settings;
    private final Layout layout;
    private final ActivityConfig config;
    private final List<Contract2> contracts = new CopyOnWriteArrayList<>();
    private final ContractModel model = new ContractModel();
    private final JTable table = new JTable(model);
    private final JPanel component = new JPanel(new BorderLayout());
    private volatile boolean released;

    public SelectionHelper(ClientContext client, TraderConfig settings, Layout layout, ActivityConfig config) {
        this.client = client;
        this.settings = settings;
        this.layout = layout;
        this.config = config;
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setFillsViewportHeight(true);
        component.setName(layout != null ? layout.getName() : "SelectionList");
        component.add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /** The tab's panel. */
    public Component getComponent() {
        return component;
    }

    public JTable getTable() {
        return table;
    }

    public TraderConfig getSettings() {
        return settings;
    }

    public ActivityConfig getConfig() {
        return config;
    }

    /** Hands each table of the tab to the action. */
    public void forEachTable(Consumer<? super JTable> action) {
        action.accept(table);
    }

    /** Puts the contract at the top of the list, once. */
    public void addContract(Contract2 contract) {
        if (released || Contract2.isInvalid(contract)) {
            return;
        }
        contracts.remove(contract);
        contracts.add(0, contract);
        while (contracts.size() > MAX_CONTRACTS) {
            contracts.remove(contracts.size() - 1);
        }
        model.fireTableDataChanged();
    }

    public boolean containsContract(Contract2 contract) {
        return contract != null && contracts.contains(contract);
    }

    public List<Contract2> getContracts() {
        return new ArrayList<>(contracts);
    }

    /** The tab came to the front: the contract selected in the client now joins the list. */
    public void onSelected() {
        if (client != null && client.getSelectionManager() != null) {
            addContract(client.getSelectionManager().getSelectedContract());
        }
        model.fireTableDataChanged();
    }

    /** Shows the list again from scratch. */
    public void reloadData() {
        model.fireTableDataChanged();
    }

    public void applyFont(Font font) {
        if (font != null) {
            table.setFont(font);
            table.setRowHeight(Math.max(table.getRowHeight(), table.getFontMetrics(font).getHeight() + 2));
            table.getTableHeader().setFont(font);
        }
    }

    public void applyColor(Color color) {
        if (color != null) {
            table.setBackground(color);
        }
    }

    /** Drops the list; later selections are ignored. */
    public void release() {
        released = true;
        contracts.clear();
        model.fireTableDataChanged();
    }

    /** The contracts of the list as symbol and description. */
    private final class ContractModel extends AbstractTableModel {

        @Override
        public int getRowCount() {
            return contracts.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? "Symbol" : "Description";
        }

        @Override
        public Object getValueAt(int row, int column) {
            if (row < 0 || row >= contracts.size()) {
                return null;
            }
            Contract2 contract = contracts.get(row);
            return column == 0 ? contract.getSymbol() : contract.getDescription();
        }
    }
}
