package jalrotor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jalrotor.def.AccountSpec;

/**
 * The accounts of the session changed: the list the user can pick from, and the one selected.
 */
public class AccountsEvent extends AccountEvent {
    private final List<AccountSpec> accounts;

    public AccountsEvent(AccountSpec selected, List<AccountSpec> accounts) {
        super(selected);
        this.accounts = accounts == null ? Collections.emptyList() : new ArrayList<>(accounts);
    }

    public List<AccountSpec> getAccounts() {
        return Collections.unmodifiableList(accounts);
    }
}
