package jalrotor;

import jalrotor.def.AccountSpec;

/**
 * An account as listed on the account pages: its id, the name shown for it, and its state. An
 * inactive, locked or closed account may be hidden; an aggregate entry stands for several
 * accounts together and has no models.
 */
public class AccountEntry {
    private final String id;
    private final String displayName;
    private volatile boolean inactive;
    private volatile boolean locked;
    private volatile boolean closed;
    private final boolean aggregate;

    public AccountEntry(String id, String displayName) {
        this(id, displayName, false);
    }

    public AccountEntry(String id, String displayName, boolean aggregate) {
        this.id = id;
        this.displayName = displayName == null || displayName.isEmpty() ? id : displayName;
        this.aggregate = aggregate;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public AccountSpec getSpec() {
        return AccountSpec.resolve(id);
    }

    public boolean isInactive() {
        return inactive;
    }

    public void setInactive(boolean inactive) {
        this.inactive = inactive;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean isAggregate() {
        return aggregate;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AccountEntry && String.valueOf(id).equals(String.valueOf(((AccountEntry) o).id));
    }

    @Override
    public int hashCode() {
        return String.valueOf(id).hashCode();
    }

    @Override
    public String toString() {
        return displayName;
    }
}
