package jalrotor;

import java.io.Serializable;
import java.util.Objects;

/**
 * The account a page follows, saved with the page: an account code, or the name of an allocation
 * group or profile. An empty name stands for the account currently selected in the session.
 */
public final class AccountOrGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final boolean group;
    private final boolean profile;

    public AccountOrGroup(String name, boolean group, boolean profile) {
        this.name = name == null ? "" : name;
        this.group = group;
        this.profile = profile;
    }

    public String getName() {
        return name;
    }

    /** The name is that of an allocation group. */
    public boolean isGroup() {
        return group;
    }

    /** The name is that of an allocation profile. */
    public boolean isProfile() {
        return profile;
    }

    /** A single account: neither a group nor a profile. */
    public boolean isAccount() {
        return !group && !profile;
    }

    /** No name: the page follows the session's selected account. */
    public boolean isEmpty() {
        return name.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AccountOrGroup)) {
            return false;
        }
        AccountOrGroup other = (AccountOrGroup) o;
        return group == other.group && profile == other.profile && name.equals(other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, group, profile);
    }

    @Override
    public String toString() {
        return group ? "group:" + name : profile ? "profile:" + name : name;
    }
}
