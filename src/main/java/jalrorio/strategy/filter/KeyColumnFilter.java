package jalrorio.strategy.filter;

import java.util.HashSet;
import java.util.Map;

import jalrorio.AutoHotListValueHandler;
import jalrorio.MatchContext;

import jfix.ColumnFilter;

import jsecdef.ButtonActionHandler;
import jsecdef.ColumnIdEnum;
import jsecdef.ComboSequence;
import jsecdef.ChainContract;

/**
 * Base of the strategy filters: the key columns a filter reads, the kinds of contract it takes,
 * the value of a contract in each key column, and the check of a contract against the rules the
 * user set on those columns.
 */
public abstract class KeyColumnFilter {

    /** The key columns, in the order their rules are checked. */
    public abstract ColumnIdEnum[] getColumns();

    /** Whether the filter takes contracts of the kind. */
    protected abstract boolean accepts(ColumnFilter kind, MatchContext ctx);

    /** The contract's value in the column; null for a column the filter does not resolve. */
    public abstract Object getValue(ChainContract contract, ColumnIdEnum column, boolean forced);

    /**
     * The values the contracts of the sequence have in the key columns, one set per column in the
     * order of getColumns(). Contracts of a kind the filter does not take are left out, and so are
     * null values; forced is passed on to getValue.
     */
    @SuppressWarnings("unchecked")
    public <T extends ChainContract> HashSet<Object>[] buildSets(ComboSequence<T> src, AutoHotListValueHandler source, MatchContext ctx, boolean forced) {
        ColumnIdEnum[] columns = getColumns();
        HashSet<Object>[] sets = new HashSet[columns.length];
        for (int i = 0; i < columns.length; i++) {
            sets[i] = new HashSet<>();
        }
        for (T contract : src) {
            if (contract == null || !accepts(contract.getKind(), ctx)) {
                continue;
            }
            for (int i = 0; i < columns.length; i++) {
                Object value = getValue(contract, columns[i], forced);
                if (value != null) {
                    sets[i].add(value);
                }
            }
        }
        return sets;
    }

    /**
     * Whether the contract passes the rule of every key column; columns without a rule are
     * skipped. A null contract never matches.
     */
    public boolean matches(AutoHotListValueHandler source, ChainContract contract) {
        if (contract == null) {
            return false;
        }
        Map<ColumnIdEnum, ButtonActionHandler> rules = source.getSession().getRegistry();
        for (ColumnIdEnum column : getColumns()) {
            ButtonActionHandler rule = rules.get(column);
            if (rule != null && !rule.check(contract)) {
                return false;
            }
        }
        return true;
    }
}
