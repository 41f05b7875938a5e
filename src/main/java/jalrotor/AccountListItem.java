package jalrotor;

import java.util.Objects;

/**
 * An entry of an account selection list: what it stands for (its tag) and its value, which is the
 * Group, AllocationProfile, AccountSpec2 (such as AccountSpec2.ALL_NON_PROP) or AccountSpecItem
 * the entry was made for.
 */
public class AccountListItem {

    private final Object value;
    private final NewAccountSelectionUtil$AccountComboItemTag tag;

    public AccountListItem(Object value, NewAccountSelectionUtil$AccountComboItemTag tag) {
        this.value = value;
        this.tag = tag;
    }

    /** The list entry for a combo entry: same value and tag; null for null. */
    public static AccountListItem of(AccountComboItem item) {
        return item == null ? null : new AccountListItem(item.getValue(), item.getTag());
    }

    public Object value() {
        return value;
    }

    public NewAccountSelectionUtil$AccountComboItemTag tag() {
        return tag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AccountListItem)) {
            return false;
        }
        AccountListItem other = (AccountListItem) o;
        return tag == other.tag && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, tag);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
