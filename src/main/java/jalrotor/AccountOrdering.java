package jalrotor;

import java.util.Comparator;

import feature.configure.AccountSpec2;
import jalrotor.def.AccountSpec;

/** The order accounts are listed in: all accounts first, then accounts, then groups, each by name. */
public final class AccountOrdering {

    public static final Comparator<AccountSpec2> COMPARATOR =
            Comparator.comparing( (AccountSpec2 a) -> AccountSpec.sortKey( a.account()));

    private AccountOrdering() {
    }
}
