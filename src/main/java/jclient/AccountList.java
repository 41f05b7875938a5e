package jclient;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jalrotor.def.AccountSpec;

/**
 * The accounts of the session as they were when asked for, in login order, with the one current
 * then. It cannot be changed.
 */
public class AccountList extends AbstractList<String> {

    private final List<String> ids;
    private final String current;

    public AccountList( Collection<String> ids, String current) {
        this.ids = new ArrayList<>( ids);
        this.current = current == null ? "" : current;
    }

    @Override
    public String get( int index) {
        return ids.get( index);
    }

    @Override
    public int size() {
        return ids.size();
    }

    /** The current account; the empty spec when none is chosen. */
    public AccountSpec getCurrentAccount() {
        return current.isEmpty() ? AccountSpec.EMPTY : new AccountSpec( current);
    }

    /** What the session's accounts may do. */
    public Permissions getPermissions() {
        return ClientContext.getInstance().getPermissions();
    }

    /** Whether the account is one of the session's: orders and instructions may name it. */
    public boolean isAllowed( String accountId) {
        return accountId != null && ids.contains( accountId);
    }
}
