package trader.cm;

import java.util.Collections;
import java.util.List;

import jalrotor.def.AccountSpec;

/**
 * What the server told about one account: the account names it covers, whether it is an order
 * management (OMS) account and whether it may take the orders in question. EMPTY stands for an
 * account not loaded (yet).
 */
public final class AccountInfo extends AccountConfig {

    /** No account information. */
    public static final AccountInfo EMPTY = new AccountInfo(AccountSpec.EMPTY, Collections.emptyList(), false, false);

    private final AccountSpec spec;
    private final List<String> accountNames;
    private final boolean oms;
    private final boolean eligible;

    public AccountInfo(AccountSpec spec, List<String> accountNames, boolean oms, boolean eligible) {
        super(spec == null ? null : spec.getAccount());
        this.spec = spec;
        this.accountNames = accountNames == null ? Collections.emptyList() : Collections.unmodifiableList(accountNames);
        this.oms = oms;
        this.eligible = eligible;
    }

    /** True for a missing or empty account information. */
    public static boolean isEmpty(AccountInfo info) {
        return info == null || info == EMPTY;
    }

    public AccountSpec getSpec() {
        return spec;
    }

    /** Names of the accounts covered. */
    public List<String> getAccountNames() {
        return accountNames;
    }

    public boolean isOms() {
        return oms;
    }

    public boolean isEligible() {
        return eligible;
    }

    /** Whether the server's information has arrived (this is not EMPTY). */
    public boolean isLoaded() {
        return this != EMPTY;
    }

    /** Whether the account is exempt from ticket ownership reporting: it is not eligible. */
    public boolean isExempt() {
        return !eligible;
    }

    /** The account's base currency as the balance service knows it. */
    public String getBaseCurrency() {
        return jclient.ClientContext.getInstance().getBalanceService().baseCurrency(spec == null ? null : spec.getAccountId());
    }

    /** Whether the account needs no currency conversion disclosure. */
    public boolean isConversionExempt() {
        return jclient.ClientContext.getInstance().getBalanceService().isConversionExempt(spec == null ? null : spec.getAccountId());
    }

    @Override
    public String toString() {
        return "AccountInfo[" + spec + ", accounts=" + accountNames + (oms ? ", oms" : "") + (eligible ? ", eligible" : "") + "]";
    }

    /** The details of the account: its spec, which tells its type. */
    public AccountSpec getDetails() {
        return spec;
    }
}
