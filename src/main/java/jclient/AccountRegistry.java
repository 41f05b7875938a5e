package jclient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jalrotor.def.AccountSpec;

/** The accounts of the session: all of them, those the user shows, and what kind each is. */
public class AccountRegistry {

    private final ClientContext session;
    private final Map<String, String> names = new ConcurrentHashMap<>();
    private volatile boolean defaultSpec;

    public AccountRegistry( ClientContext session) {
        this.session = session;
    }

    /** Every account of the login. */
    public List<String> getAllAccounts() {
        return session.getAccounts();
    }

    /** The accounts the user did not hide. */
    public List<String> getVisibleAccounts() {
        List<String> out = new ArrayList<>();
        for ( String id : session.getAccounts()) {
            if ( !new AccountSpec( id).isHidden()) {
                out.add( id);
            }
        }
        return out;
    }

    /** The account is an advisor's master account. */
    public boolean isAdvisorAccount( String id) {
        return id != null && new AccountSpec( id).isAdvisorAccount();
    }

    /** The account or group was hidden by the user. */
    public boolean isExcluded( String name) {
        return name != null && new AccountSpec( name).isHidden();
    }

    public boolean contains( String id) {
        return session.getAccounts().contains( id) || ( id != null && names.containsValue( id));
    }

    /** The name the user gave the account or alias; the id itself when it has none. */
    public String getName( String id) {
        if ( id == null) {
            return null;
        }
        return names.getOrDefault( id, id);
    }

    /** Names an account; a null or empty name removes the name. */
    public void setName( String id, String name) {
        if ( name == null || name.isEmpty()) {
            names.remove( id);
        } else {
            names.put( id, name);
        }
    }

    /** Whether an advisor's orders take the default allocation unless one is picked. */
    public boolean usesDefaultSpec() {
        return defaultSpec;
    }

    public void setUsesDefaultSpec( boolean on) {
        this.defaultSpec = on;
    }

    /** The names of the accounts, in the same order. */
    public List<String> lookup( List<String> ids) {
        List<String> out = new ArrayList<>();
        if ( ids != null) {
            for ( String id : ids) {
                out.add( getName( id));
            }
        }
        return out;
    }
}
