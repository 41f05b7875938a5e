package feature.mdbuttons;

import jclient.record.AccessLevelListener;

/**
 * A table that shows market data overlines on its rows: it is told of the access level changes of
 * its rows' records and puts or removes the overlines of the rows accordingly.
 *
 * @param <R> the record kind whose access changes the table is told of
 */
public interface OverlineOwner<R> extends AccessLevelListener<R> {
}
