package jalvatra.trading;

import java.awt.GridLayout;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.ib.jolt.ref.interest.InterestRateSource;

/**
 * Shows the interest rate curves a combo is priced with, one line per currency: the curve's
 * points and its one-year rate. A curve is read again when it is refreshed.
 */
public class ComboPanel extends JPanel {

    private final Function<String, InterestRateSource> curves;
    private final Map<String, JLabel> lines = new TreeMap<>();

    /** The panel reads each currency's curve through the function. */
    public ComboPanel(Function<String, InterestRateSource> curves) {
        super(new GridLayout(0, 1));
        this.curves = curves;
    }

    /** Adds a line for the currency's curve, once. */
    public void showCurve(String currency) {
        runOnEdt(() -> {
            if (!lines.containsKey(currency)) {
                JLabel line = new JLabel();
                lines.put(currency, line);
                add(line);
                update(currency, line);
                revalidate();
            }
        });
    }

    /** Reads the currency's curve again and shows it, adding its line when it has none. */
    public void refreshCurve(String currency) {
        runOnEdt(() -> {
            JLabel line = lines.get(currency);
            if (line == null) {
                showCurve(currency);
            } else {
                update(currency, line);
                repaint();
            }
        });
    }

    private void update(String currency, JLabel line) {
        InterestRateSource curve = curves.apply(currency);
        if (curve == null || curve.isEmpty()) {
            line.setText(currency + ": no curve");
        } else {
            // the curve's points are keyed by date in epoch milliseconds
            double inOneYear = System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000;
            line.setText(String.format("%s: %d points, 1Y %.4f", currency, curve.size(), curve.getRate(inOneYear)));
        }
    }

    private final Map<String, MoveRangeDocumentListener> riskPortfolios = new java.util.concurrent.ConcurrentHashMap<>();

    /** The risk portfolio of the portfolio name; null when none was assigned. */
    public MoveRangeDocumentListener find(String name) {
        return name == null ? null : riskPortfolios.get(name);
    }

    /** Assigns the portfolio name's risk portfolio to the account, making it when there is none. */
    public void assign(String name, Integer accountId) {
        if (name == null) {
            return;
        }
        MoveRangeDocumentListener existing = riskPortfolios.putIfAbsent(name, new MoveRangeDocumentListener(name, accountId));
        if (existing != null) {
            existing.setAccountId(accountId);
        }
    }

    private static void runOnEdt(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }
}
