package feature.mdbuttons;

import jclient.record.AccessLevelListener;
import jclient.record.RecordHandle;

/**
 * A record handle told when the market data access of its record changes.
 */
public interface AccessListener<R> extends AccessLevelListener<R>, RecordHandle {
}
