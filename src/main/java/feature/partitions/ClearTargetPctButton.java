package feature.partitions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SwingUtilities;

import feature.combo.position.ComboPositionAggregation;

import jalrotor.def.AccountSpec;
import jalrotor.models.Callback;

/**
 * Asks for the partitions of some accounts, one portfolio per account, and hands them to the
 * callback on the event thread. Portfolios are kept per account, so a later DEFAULT request gets
 * the same ones; REFRESH replaces them.
 */
public class ClearTargetPctButton {

    private static final Map<AccountSpec, Portfolio> PORTFOLIOS = new ConcurrentHashMap<>();

    private final List<AccountSpec> accounts;
    private final Callback<Collection<Partition>> callback;

    public ClearTargetPctButton(Collection<AccountSpec> accounts, Callback<Collection<Partition>> callback) {
        this.accounts = new ArrayList<>(accounts);
        this.callback = callback;
    }

    /** Requests the partitions; the aggregation says how combination positions are counted. */
    public void request(ComboPositionAggregation aggregation, PartitionRequestMode mode) {
        List<Partition> result = new ArrayList<>(accounts.size());
        for (AccountSpec account : accounts) {
            if (account == null)
                continue;
            Portfolio portfolio = mode == PartitionRequestMode.REFRESH ? null : PORTFOLIOS.get(account);
            if (portfolio == null) {
                portfolio = new Portfolio(new Model2(account));
                PORTFOLIOS.put(account, portfolio);
            }
            portfolio.setProperty("aggregation", aggregation);
            result.add(portfolio);
        }
        if (SwingUtilities.isEventDispatchThread())
            callback.execute(result);
        else
            SwingUtilities.invokeLater(() -> callback.execute(result));
    }
}
