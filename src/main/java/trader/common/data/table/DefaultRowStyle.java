/*
 * Row filter accepting a row only when its contract is defined, according to
 * Contract2.isUndefined, and active; both flowGuard branches return the same result.
 */
package trader.common.data.table;

import jclient.Contract2;
import jclient.EntryFilter;
import jclient.OrderRow;

final class DefaultRowStyle implements EntryFilter {

    @Override public boolean accepts(OrderRow row) {
        boolean flag = LayoutTableBase.flowGuard() != null;

        boolean stateIsNull = Contract2.isUndefined(row.contract());

        if (flag) {
            return !stateIsNull && row.contract().isActive();
        }

        if (stateIsNull) {
            return false;
        }

        return row.contract().isActive();
    }
}
