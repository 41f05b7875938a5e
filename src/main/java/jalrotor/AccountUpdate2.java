/*
 * Holds one account attribute's key with its value before and after the change, while the account
 * itself is handed to the AccountEvent superclass.
 */
package jalrotor;

import java.util.Objects;

import jalrotor.def.AccountSpec;

/**
 * One attribute of an account changed from an old value to a new one.
 */
public class AccountUpdate2 extends AccountEvent {
    private final String key;
    private final Object oldValue;
    private final Object newValue;

    public AccountUpdate2(AccountSpec account, String key, Object oldValue, Object newValue) {
        super(account);
        this.key = key;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public String getKey() {
        return key;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }

    /**
     * Compared with Objects.equals, so null to null counts as unchanged, and otherwise the old
     * value's equals decides.
     */
    public boolean isChanged() {
        return !Objects.equals(oldValue, newValue);
    }
}
