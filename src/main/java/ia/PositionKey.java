package ia;

import java.util.Objects;

/**
 * Key of a position in an account: the contract id and the account (or model) name. Used to
 * total amounts per contract and account.
 */
public final class PositionKey {

    private final int conid;
    private final String account;

    public PositionKey(int conid, String account) {
        this.conid = conid;
        this.account = account;
    }

    public int getConid() {
        return conid;
    }

    public String getAccount() {
        return account;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PositionKey)) {
            return false;
        }
        PositionKey k = (PositionKey) o;
        return conid == k.conid && Objects.equals(account, k.account);
    }

    @Override
    public int hashCode() {
        return 31 * conid + Objects.hashCode(account);
    }

    @Override
    public String toString() {
        return conid + "@" + account;
    }
}
