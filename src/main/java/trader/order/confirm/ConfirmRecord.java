package trader.order.confirm;

import java.util.Objects;

import jalrotor.def.AccountSpec;

/**
 * What an order that needs a confirmation was confirmed for: the account, and the source and
 * reference of the confirmation. Records with the same content have the same id.
 */
public final class ConfirmRecord {
    private final AccountSpec account;
    private final String source;
    private final String reference;

    public ConfirmRecord(AccountSpec account, String source, String reference) {
        this.account = account;
        this.source = source;
        this.reference = reference;
    }

    public AccountSpec getAccount() {
        return account;
    }

    public String getSource() {
        return source;
    }

    public String getReference() {
        return reference;
    }

    /** Identifies the content of the record: account, source and reference. */
    public int getId() {
        return Objects.hash(account == null ? null : account.getAccountId(), source, reference);
    }

    @Override
    public String toString() {
        return "ConfirmRecord[" + (account == null ? "" : account.getAccountId()) + ", " + source + ", " + reference + "]";
    }
}
