package jalrorio;

import java.util.Map;

import jfix.ColumnFilter;

import jsecdef.ButtonActionHandler;
import jsecdef.ColumnIdEnum;

/**
 * Supplies the rules the user set on the columns of a strategy table, so the strategy filters can
 * check contracts against them.
 */
public interface AutoHotListValueHandler {

    /** The rules in force for the table. */
    RuleSession getSession();

    /**
     * The side of the leg the table picks contracts for (for example long or short); null for a
     * table that picks contracts of any side, as tables without sides do.
     */
    default ColumnFilter getSide() {
        return null;
    }

    /** The rules of the table, looked up by column. */
    default RuleSession getDefinition() {
        return getSession();
    }

    /** The rules of one strategy table, by column. */
    interface RuleSession {

        /** The rule of each column the user set one on; columns without a rule are absent. */
        Map<ColumnIdEnum, ButtonActionHandler> getRegistry();

        /** The rules by column; the session is its own column set. */
        default RuleSession getColumnSet() {
            return this;
        }

        /**
         * The rule of the column; a column without one gets a rule that takes every contract,
         * whether or not it has a value in the column.
         */
        default ButtonActionHandler getHandler(ColumnIdEnum column) {
            ButtonActionHandler rule = getRegistry().get(column);
            if (rule != null) {
                return rule;
            }
            return new ButtonActionHandler(column, null) {
                @Override
                public boolean check(jsecdef.ChainContract contract) {
                    return contract != null;
                }

                @Override
                public boolean matches(jsecdef.ChainContract contract) {
                    return contract != null;
                }

                @Override
                public boolean acceptsValue(Object value) {
                    return true;
                }
            };
        }
    }
}
