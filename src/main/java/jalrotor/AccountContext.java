package jalrotor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import jalrotor.def.AccountSpec;

/**
 * The account a table shows and whether the table follows account changes: while disabled the
 * table keeps its rows when the user picks another account.
 */
public class AccountContext {

    private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
    private volatile AccountSpec account;
    private volatile boolean enabled = true;

    public AccountContext(AccountSpec account) {
        this.account = account;
    }

    public AccountSpec getAccount() {
        return account;
    }

    /** Shows another account; listeners hear "account". */
    public void setAccount(AccountSpec account) {
        AccountSpec old = this.account;
        this.account = account;
        listeners.firePropertyChange("account", old, account);
    }

    /** Account changes reach the table. */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        boolean old = this.enabled;
        this.enabled = enabled;
        listeners.firePropertyChange("enabled", old, enabled);
    }

    public void addListener(PropertyChangeListener listener) {
        listeners.addPropertyChangeListener(listener);
    }

    public void removeListener(PropertyChangeListener listener) {
        listeners.removePropertyChangeListener(listener);
    }
}
