/*
 * ArrayList of exit-strategy entries owned by a position exit strategy. Its lookup finds the first
 * entry whose order StringUtils.areEqual matches to a given order. Outside code can create one
 * only through the two-argument constructor, whose marker argument serves only to pick that
 * constructor.
 */
package feature.exitstrategy.order;

import java.util.ArrayList;
import java.util.Optional;

import jclient.Order;

import jutils.StringUtils;

class OrderEntryList extends ArrayList<ExitStrategyOrderEntry> {
	
    final PositionExitStrategy owner;

    private OrderEntryList(PositionExitStrategy owner) {
    	
        this.owner = owner;
    }

    private ExitStrategyOrderEntry findEntry(Order order) {
    	
        final boolean unique = ExitStrategyOrderEntry.isNotAttached();
        // Entries are checked in list order, so with duplicate orders the earliest entry wins.
        final Optional<ExitStrategyOrderEntry> findFirst = stream().filter(candidate -> matchesOrder(order, candidate)).findFirst();

        Object result = findFirst;
        // In attached mode the result is the matching entry, or null when none matches.
        if (!unique) {
            if (!findFirst.isPresent()) {
                return null;
            }
            result = findFirst.get();
        }
        return (ExitStrategyOrderEntry) result;
    }

    private static boolean matchesOrder(final Order order, final ExitStrategyOrderEntry entry) {
        return StringUtils.areEqual(order, entry.getOrder());
    }

    OrderEntryList(PositionExitStrategy owner, FixRequestEntry marker) {
        this(owner);
    }
}
