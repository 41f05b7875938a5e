package talrenex;

import java.util.Objects;

/**
 * The key of a trade or report within an account: the name of the execution (or of a synthetic
 * report) and the account it belongs to. A counterpart key stands for the mirror entry of the
 * same trade, e.g. the reversal of a transfer.
 */
public final class PositionDetail {
    private final String name;
    private final String account;
    private final boolean mirror;

    public PositionDetail(String name, String account) {
        this(name, account, false);
    }

    private PositionDetail(String name, String account, boolean mirror) {
        this.name = name == null ? "" : name;
        this.account = account == null ? "" : account;
        this.mirror = mirror;
    }

    public String getName() {
        return name;
    }

    /** The key of the mirror entry of the same trade; the counterpart of that is this key again. */
    public PositionDetail counterpart() {
        return new PositionDetail(name, account, !mirror);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PositionDetail)) {
            return false;
        }
        PositionDetail p = (PositionDetail) o;
        return mirror == p.mirror && name.equals(p.name) && account.equals(p.account);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, account, mirror);
    }

    @Override
    public String toString() {
        return (mirror ? "~" : "") + name + "/" + account;
    }
}
