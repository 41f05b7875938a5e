package jalrotor;

import java.util.List;

import jalrotor.def.AccountSpec;

/**
 * Told when the list of the session's accounts changes, such as when the server sends the
 * accounts after login or an account is added.
 */
public interface AccountListListener {

    /** The session's accounts are now the ones given. */
    void onAccountsChanged(List<AccountSpec> accounts);
}
