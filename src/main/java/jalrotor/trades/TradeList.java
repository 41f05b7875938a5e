package jalrotor.trades;

import java.util.AbstractList;
import java.util.List;
import java.util.function.Predicate;

import talrenex.DataRow;

/**
 * A read-only view of the trades of a store that can also be asked whether any trade passes a
 * test.
 */
public class TradeList extends AbstractList<DataRow> {

    private final List<DataRow> trades;

    TradeList(List<DataRow> trades) {
        this.trades = trades;
    }

    @Override
    public DataRow get(int index) {
        return trades.get(index);
    }

    @Override
    public int size() {
        return trades.size();
    }

    /** Whether any trade passes the test. */
    public boolean matches(Predicate<? super DataRow> test) {
        for (DataRow trade : trades) {
            if (test.test(trade)) {
                return true;
            }
        }
        return false;
    }
}
