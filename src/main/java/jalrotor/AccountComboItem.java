package jalrotor;

import java.util.Objects;

/**
 * An entry of an account combo: what it stands for (its tag) and its value, which is the account
 * code for an account, the Group or AllocationProfile for a group or profile, and
 * AccountSpec2.ALL_ITEM for the all-accounts entry.
 */
public class AccountComboItem {

    private final Object value;
    private final NewAccountSelectionUtil$AccountComboItemTag tag;

    public AccountComboItem(Object value, NewAccountSelectionUtil$AccountComboItemTag tag) {
        this.value = value;
        this.tag = tag;
    }

    /** The entry the account selector shows for the same value; null for null. */
    public static AccountComboItem of(MoveRangeDocumentHandler item) {
        return item == null ? null
            : new AccountComboItem(item.getValue(), item.getTag());
    }

    public NewAccountSelectionUtil$AccountComboItemTag getTag() {
        return tag;
    }

    public Object getValue() {
        return value;
    }

    /** Whether the entry can be chosen as the account of a page or order. */
    public boolean isSelectable() {
        return tag != null && tag.isSelectable();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AccountComboItem)) {
            return false;
        }
        AccountComboItem other = (AccountComboItem) o;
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
