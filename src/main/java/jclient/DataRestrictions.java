package jclient;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The contracts whose market data the session may not show, e.g. for want of a subscription. */
public class DataRestrictions {

    private final Set<Integer> restricted = ConcurrentHashMap.newKeySet();

    /** The row's contract has restricted data. */
    public boolean isRestricted( TableRow row) {
        return row != null && isRestricted( row.getContract());
    }

    public boolean isRestricted( Contract2 contract) {
        return contract != null && restricted.contains( contract.getConid());
    }

    public void setRestricted( int conid, boolean on) {
        if ( on) {
            restricted.add( conid);
        } else {
            restricted.remove( conid);
        }
    }
}
