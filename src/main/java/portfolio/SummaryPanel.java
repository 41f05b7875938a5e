package portfolio;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;

import jutils.StringUtils;

import trader.cm.BalanceService;

/**
 * The summary line of the portfolio main panel: net liquidation value and cash of the account.
 * While active it reads the values again every two seconds; an inactive panel keeps its last
 * values.
 */
class SummaryPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private static final int REFRESH_MILLIS = 2000;

    final PortfolioMainPanel owner;
    /** The account summed up; null for the session's current account. */
    private final AccountSpec account;
    private final JLabel netLiquidationLabel = new JLabel();
    private final JLabel cashLabel = new JLabel();
    private final Timer timer = new Timer(REFRESH_MILLIS, e -> refresh());

    SummaryPanel(PortfolioMainPanel owner, AccountSpec account) {
        super(new FlowLayout(FlowLayout.LEFT, 10, 2));
        this.owner = owner;
        this.account = account;
        add(netLiquidationLabel);
        add(cashLabel);
        timer.setRepeats(true);
        refresh();
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
    }

    /** Reads the account's values from the balance service and shows them. */
    void refresh() {
        ClientContext client = ClientContext.getInstance();
        BalanceService balances = client == null ? null : client.getBalanceService();
        if (balances == null) {
            return;
        }
        String currency = StringUtils.isEmpty(balances.getBaseCurrency()) ? "" : " " + balances.getBaseCurrency();
        String code = account == null ? balances.getAccountCode() : account.getKey();
        jalrotor.AccountBalance balance = balances.getBalance(code);
        double netLiquidation = balance != null ? balance.getNetLiquidation() : balances.getNetLiquidationValue();
        double cash = balance != null ? balance.getCashBalance() : balances.getPositions().getCashBalance();
        netLiquidationLabel.setText("Net Liquidation: " + format(netLiquidation) + currency);
        cashLabel.setText("Cash: " + format(cash) + currency);
    }

    private static String format(double value) {
        return StringUtils.hasValue(value) ? String.format("%,.2f", value) : "-";
    }

    /** Starts (true) or stops (false) the periodic refresh of the panel. */
    static void setActive(SummaryPanel panel, boolean active) {
        if (active) {
            panel.refresh();
            if (!panel.timer.isRunning()) {
                panel.timer.start();
            }
        } else {
            panel.timer.stop();
        }
    }

    /** Stops the panel for good. */
    static void dispose(SummaryPanel panel) {
        panel.timer.stop();
        panel.removeAll();
    }
}
