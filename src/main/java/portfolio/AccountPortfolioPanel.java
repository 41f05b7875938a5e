package portfolio;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import belvalio.IContentProvider;

import jalrotor.AccountBalance;
import jalrotor.PortfolioType;

import jclient.ClientContext;

import jutils.StringUtils;

import trader.common.data.PortfolioDataObserver;

/**
 * The market value panel of one portfolio type (IB or away): one row per currency with its cash
 * and its market value. It follows the balances the server sends for that portfolio type.
 */
class AccountPortfolioPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private static final String[] COLUMNS = {"Currency", "Cash", "Market Value", "Net Liquidation"};

    private final PortfolioPageContext context;
    private final PortfolioConfig config;
    private final PortfolioType type;
    private final BalancesModel model = new BalancesModel();
    private final PortfolioDataObserver observer = new PortfolioDataObserver() {
        @Override
        public void onRefresh() {
            StringUtils.runOnEdt(AccountPortfolioPanel.this::reload);
        }

        @Override
        public void onBalance(AccountBalance balance) {
            StringUtils.runOnEdt(AccountPortfolioPanel.this::reload);
        }
    };

    AccountPortfolioPanel(PortfolioPageContext context, PortfolioConfig config, PortfolioType type) {
        super(new BorderLayout());
        this.context = context;
        this.config = config;
        this.type = type;
        JTable table = new JTable(model);
        table.setFillsViewportHeight(true);
        add(new JScrollPane(table), BorderLayout.CENTER);
        ClientContext client = ClientContext.getInstance();
        if (client != null && client.getBalanceService() != null) {
            client.getBalanceService().addPortfolioObserver(type, observer);
        }
        reload();
    }

    public PortfolioType getType() {
        return type;
    }

    public PortfolioPageContext getPageContext() {
        return context;
    }

    /** Whether the portfolio type holds positions, so its panel is worth a tab. */
    boolean hasContent() {
        return !type.portfolio().getRows().isEmpty();
    }

    /** Takes the window's saved content: the balances are read again for it. */
    void applyContent(IContentProvider contentProvider) {
        reload();
    }

    /** Reads the balances of the portfolio type again. */
    void reload() {
        model.setBalances(new ArrayList<>(type.currencyPositionMap().values()));
        setVisible(config == null || config.isMarketValueVisible());
    }

    void destroy() {
        ClientContext client = ClientContext.getInstance();
        if (client != null && client.getBalanceService() != null) {
            client.getBalanceService().removePortfolioObserver(type, observer);
        }
        model.setBalances(new ArrayList<>());
    }

    /** The balances by currency, the base currency total included. */
    private static final class BalancesModel extends AbstractTableModel {
        private static final long serialVersionUID = 1L;
        private List<AccountBalance> balances = new ArrayList<>();

        void setBalances(List<AccountBalance> balances) {
            this.balances = balances;
            fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            return balances.size();
        }

        @Override
        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        @Override
        public Object getValueAt(int row, int column) {
            AccountBalance balance = balances.get(row);
            switch (column) {
            case 0:
                return balance.getCode();
            case 1:
                return balance.getCashBalance();
            case 2:
                return balance.getValue();
            default:
                return balance.getNetLiquidation();
            }
        }
    }

    /** The balances shown now, by currency code. */
    Map<String, AccountBalance> getBalances() {
        return type.currencyPositionMap();
    }
}
