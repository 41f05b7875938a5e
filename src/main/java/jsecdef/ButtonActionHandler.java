package jsecdef;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The rule the user set on one column of a strategy table: the values of the column a contract
 * may have. A rule without values accepts every contract.
 */
public class ButtonActionHandler {

    private final ColumnIdEnum column;
    private final Set<Object> accepted;

    public ButtonActionHandler(ColumnIdEnum column, Collection<?> accepted) {
        this.column = column;
        this.accepted = accepted == null ? Collections.emptySet()
                : Collections.unmodifiableSet(new LinkedHashSet<>(accepted));
    }

    public ColumnIdEnum getColumn() {
        return column;
    }

    /**
     * Whether the contract passes the rule: its value in the column is one of the accepted ones.
     * A contract the column does not apply to (no value) passes.
     */
    public boolean check(ChainContract contract) {
        if (contract == null) {
            return false;
        }
        Object value = contract.get(column, false);
        return value == null || accepted.isEmpty() || accepted.contains(value);
    }

    /**
     * Whether the contract fills the leg the rule stands for: it must have a value in the column,
     * and that value must be accepted.
     */
    public boolean matches(ChainContract contract) {
        if (contract == null) {
            return false;
        }
        Object value = contract.get(column, false);
        return value != null && (accepted.isEmpty() || accepted.contains(value));
    }

    /** Whether the value is one the rule takes; a missing value never is. */
    public boolean acceptsValue(Object value) {
        return value != null && (accepted.isEmpty() || accepted.contains(value));
    }

    @Override
    public String toString() {
        return column + "=" + accepted;
    }
}
