package jalrorio;

import java.util.Map;

import jsecdef.ButtonActionHandler;
import jsecdef.ColumnIdEnum;

/**
 * Supplies the rules the user set on the columns of a strategy table, so the strategy filters can
 * check contracts against them.
 */
public interface AutoHotListValueHandler {

    /** The rules in force for the table. */
    RuleSession getSession();

    /** The rules of one strategy table, by column. */
    interface RuleSession {

        /** The rule of each column the user set one on; columns without a rule are absent. */
        Map<ColumnIdEnum, ButtonActionHandler> getRegistry();
    }
}
