package jclient;

import java.util.ArrayList;
import java.util.List;

import jalrotor.def.AccountSpec;

/** The accounts of the session: all of them, those the user shows, and what kind each is. */
public class AccountRegistry {

    private final ClientContext session;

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
        return session.getAccounts().contains( id);
    }
}
