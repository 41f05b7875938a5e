package portfolio;

import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jalrotor.AccountBalance;

import jclient.ClientContext;

import jutils.StringUtils;

import trader.cm.BalanceService;

/**
 * The account data strip of the portfolio main panel: the key values of the account the page
 * shows (net liquidation, cash, stock and option values, unrealized P&L). It is shown while the
 * summary is visible in the portfolio settings.
 */
class PortfolioDataPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final PortfolioPageContext context;
    private final PortfolioConfig config;
    private final Map<String, JLabel> values = new LinkedHashMap<>();
    private volatile boolean destroyed;

    PortfolioDataPanel(PortfolioPageContext context, PortfolioConfig config) {
        super(new GridLayout(1, 0, 10, 0));
        this.context = context;
        this.config = config;
        setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        for (String name : new String[] {"Net Liquidation", "Cash", "Stock", "Options", "Unrealized P&L"}) {
            JLabel label = new JLabel();
            values.put(name, label);
            add(label);
        }
        refresh();
    }

    public PortfolioPageContext getPageContext() {
        return context;
    }

    /** Reads the values of the account again. */
    void refresh() {
        if (destroyed) {
            return;
        }
        ClientContext client = ClientContext.getInstance();
        BalanceService balances = client == null ? null : client.getBalanceService();
        AccountBalance balance = balances == null ? null : balances.getBalance(balances.getAccountCode());
        if (balance == null && balances != null) {
            balance = balances.getPositions();
        }
        show("Net Liquidation", balance == null ? Double.MAX_VALUE : balance.getNetLiquidation());
        show("Cash", balance == null ? Double.MAX_VALUE : balance.getCashBalance());
        show("Stock", balance == null ? Double.MAX_VALUE : balance.getStockValue());
        show("Options", balance == null ? Double.MAX_VALUE : balance.getOptionValue());
        show("Unrealized P&L", balance == null ? Double.MAX_VALUE : balance.getUnrealizedPnl());
    }

    private void show(String name, double value) {
        values.get(name).setText(name + ": " + (StringUtils.hasValue(value) ? String.format("%,.2f", value) : "-"));
    }

    /** Takes the window's content anew: the values are read again. */
    void refreshContent() {
        refresh();
    }

    /** Shows the strip while the settings show the summary. */
    void updateView() {
        setVisible(!destroyed && (config == null || config.isSummaryVisible()));
        revalidate();
    }

    void destroy() {
        destroyed = true;
        removeAll();
        values.clear();
    }
}
