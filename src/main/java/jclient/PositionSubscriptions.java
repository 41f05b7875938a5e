package jclient;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jalrotor.def.AccountSpec;
import jutils.Quantity;

/**
 * Who follows the positions of which account: trackers subscribe per account, and the position
 * updates the server sends are handed to the trackers of their account.
 */
public class PositionSubscriptions {

    private final Map<AccountSpec, List<PositionTracker>> byAccount = new ConcurrentHashMap<>();

    public PositionSubscriptions() {
    }

    public void subscribe( AccountSpec account, PositionTracker tracker) {
        if ( account == null || tracker == null) {
            return;
        }
        byAccount.compute( account, ( a, l) -> {
            List<PositionTracker> list = l != null ? l : new CopyOnWriteArrayList<>();
            if ( !list.contains( tracker)) {
                list.add( tracker);
            }
            return list;
        });
    }

    public void unsubscribe( AccountSpec account, PositionTracker tracker) {
        if ( account == null) {
            return;
        }
        List<PositionTracker> list = byAccount.get( account);
        if ( list != null && list.remove( tracker)) {
            tracker.clear();
            if ( list.isEmpty()) {
                byAccount.computeIfPresent( account, ( a, l) -> l.isEmpty() ? null : l);
            }
        }
    }

    /** Ends every subscription of the accounts. */
    public void release( Collection<AccountSpec> accounts) {
        for ( AccountSpec account : accounts) {
            List<PositionTracker> list = byAccount.remove( account);
            if ( list != null) {
                for ( PositionTracker t : list) {
                    t.clear();
                }
            }
        }
    }

    public boolean isSubscribed( AccountSpec account) {
        return byAccount.containsKey( account);
    }

    /** A position update from the server: the trackers of the account take it. */
    public void publish( AccountSpec account, int conid, Quantity size) {
        List<PositionTracker> list = byAccount.get( account);
        if ( list != null) {
            for ( PositionTracker t : list) {
                t.onPosition( conid, size);
            }
        }
    }
}
