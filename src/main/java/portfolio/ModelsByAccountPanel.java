package portfolio;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

import jalrotor.models.AccountModel;
import jalrotor.models.ModelsListener;

import jclient.ClientContext;

import jutils.StringUtils;

/**
 * The models by account page of the portfolio main panel: a grid of the accounts against the
 * models, marking the models each account is invested in. Switched to the models view, the grid
 * is turned round: models down, accounts across.
 */
class ModelsByAccountPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final GridModel grid = new GridModel();
    private final ModelsByAcctView view = new ModelsByAcctView(grid);
    private final ModelsListener loadListener = (model, accounts) -> StringUtils.runOnEdt(this::refresh);
    private volatile boolean modelsView = true;
    private volatile boolean destroyed;

    ModelsByAccountPanel() {
        super(new BorderLayout());
        add(view, BorderLayout.CENTER);
        refresh();
    }

    private static AccountModel models() {
        ClientContext client = ClientContext.getInstance();
        return client == null || client.getBalanceService() == null ? null : client.getBalanceService().getAccountModel();
    }

    /** Builds the grid again from the session's models. */
    void refresh() {
        if (destroyed) {
            return;
        }
        AccountModel models = models();
        List<String> modelNames = new ArrayList<>();
        Set<String> accounts = new TreeSet<>();
        if (models != null) {
            modelNames.addAll(new TreeSet<>(models.getModelNames()));
            for (String model : modelNames) {
                accounts.addAll(models.getAccounts(model));
            }
        }
        grid.set(models, new ArrayList<>(accounts), modelNames, modelsView);
    }

    /** Asks for the models again; the grid is rebuilt once they are known. */
    void reload() {
        AccountModel models = models();
        if (models != null && !destroyed) {
            models.loadModels(loadListener);
        }
    }

    /** Models down the grid (true) or accounts down the grid (false). */
    void setModelsView(boolean modelsView) {
        if (this.modelsView != modelsView) {
            this.modelsView = modelsView;
            refresh();
        }
    }

    void destroy() {
        destroyed = true;
        grid.set(null, new ArrayList<>(), new ArrayList<>(), modelsView);
    }

    /** Accounts (or models) down, models (or accounts) across; a cell tells whether they go together. */
    private static final class GridModel extends AbstractTableModel {
        private static final long serialVersionUID = 1L;
        private transient AccountModel models;
        private List<String> rows = new ArrayList<>();
        private List<String> columns = new ArrayList<>();
        private boolean modelsDown;

        void set(AccountModel models, List<String> accounts, List<String> modelNames, boolean modelsDown) {
            this.models = models;
            this.modelsDown = modelsDown;
            this.rows = modelsDown ? modelNames : accounts;
            this.columns = modelsDown ? accounts : modelNames;
            fireTableStructureChanged();
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return columns.size() + 1;
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? (modelsDown ? "Model" : "Account") : columns.get(column - 1);
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return column == 0 ? String.class : Boolean.class;
        }

        @Override
        public Object getValueAt(int row, int column) {
            if (column == 0) {
                return rows.get(row);
            }
            String model = modelsDown ? rows.get(row) : columns.get(column - 1);
            String account = modelsDown ? columns.get(column - 1) : rows.get(row);
            return models != null && models.getAccounts(model).contains(account);
        }
    }
}
