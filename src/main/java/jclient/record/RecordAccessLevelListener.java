package jclient.record;

import jclient.BaseRecord;

/**
 * An AccessLevelListener specialised to BaseRecord that also carries TypedMarker.
 */
public interface RecordAccessLevelListener extends AccessLevelListener<BaseRecord>, TypedMarker {

}
