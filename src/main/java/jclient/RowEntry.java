package jclient;

import jfix.FixCharUtil;

/**
 * A row entry that carries a side status (active or passive).
 */
public interface RowEntry {

    /** The status of this entry. */
    FixCharUtil getStatus();
}
