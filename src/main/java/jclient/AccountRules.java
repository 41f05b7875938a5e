package jclient;

import java.util.EnumSet;
import java.util.Set;

/**
 * What an account may do with no position to close: the application modes in which it may open
 * one. A new account may do so only in trading mode.
 */
public class AccountRules {
    private final Set<ApplicationMode> modes = EnumSet.of( ApplicationMode.TRADING);

    /** Whether the account may open a position in the mode. */
    public synchronized boolean allows( ApplicationMode mode) {
        return mode != null && modes.contains( mode);
    }

    public synchronized void allow( ApplicationMode mode) {
        if ( mode != null) {
            modes.add( mode);
        }
    }

    public synchronized void disallow( ApplicationMode mode) {
        modes.remove( mode);
    }

    private final Set<String> locked = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Whether the account's positions are locked against changes by hand. */
    public boolean isLocked( jalrotor.def.AccountSpec account) {
        return account != null && locked.contains( account.getAccountCode());
    }

    public void setLocked( jalrotor.def.AccountSpec account, boolean on) {
        if ( account == null) {
            return;
        }
        if ( on) {
            locked.add( account.getAccountCode());
        } else {
            locked.remove( account.getAccountCode());
        }
    }
}
