package solleza.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

import belvalio.chart.DateSpinnerConfig;

import jfix.ColumnFilter;

/**
 * Session-wide store of the basic chart state remembered for each contract, so a chart that
 * switches back to a contract can apply that state again.
 */
public final class ContractChartStates {

    private static final ContractChartStates INSTANCE = new ContractChartStates();

    private final States<ColumnFilter, DateSpinnerConfig> contractStates = new States<>();

    private ContractChartStates() {
    }

    public static ContractChartStates instance() {
        return INSTANCE;
    }

    /** The chart states stored by contract. */
    public States<ColumnFilter, DateSpinnerConfig> contractStates() {
        return contractStates;
    }

    /** A synchronized map of states; update stores a copy made by the given copier. */
    public static final class States<K, V> {
        private final Map<K, V> states = new HashMap<>();

        public synchronized V get(K key) {
            return states.get(key);
        }

        public synchronized void put(K key, V value) {
            states.put(key, value);
        }

        /** Stores a copy of the value under the key; a null value is stored as is. */
        public synchronized void update(K key, V value, UnaryOperator<V> copier) {
            states.put(key, value == null ? null : copier.apply(value));
        }
    }
}
