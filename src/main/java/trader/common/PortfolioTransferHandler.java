/*
 * Fans each access level change out to up to three listeners, passing them the same record and
 * action in the order first, second, third. Any of the three may be null and is then skipped, the
 * first two included.
 */
package trader.common;

import jclient.record.AccessLevelListener;
import jclient.record.IAccessLevelListener;

/** Passes access level changes on to two listeners, and a third where one is given. */
class PortfolioTransferHandler<R> implements AccessLevelListener<R> {
    final AccessLevelListener<R> first;
    final AccessLevelListener<R> second;
    final AccessLevelListener<R> third;

    PortfolioTransferHandler(AccessLevelListener<R> first, AccessLevelListener<R> second, AccessLevelListener<R> third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onAccessLevelChanged(R record, IAccessLevelListener.Action action) {
        // An exception thrown by one listener keeps the listeners after it from being called.
        if (first != null) {
            first.onAccessLevelChanged(record, action);
        }
        if (second != null) {
            second.onAccessLevelChanged(record, action);
        }
        if (third != null) {
            third.onAccessLevelChanged(record, action);
        }
    }
}
