package jclient;

import jalrotor.def.AccountSpec;

/** The account chosen in the session's global account selector. */
public class AccountSelection {

    private final ClientContext context;

    AccountSelection(ClientContext context) {
        this.context = context;
    }

    /** The account selected now. */
    public AccountSpec current() {
        return context.getSelectedAccount();
    }
}
