package feature.mdbuttons;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jalrotor.def.AccountSpec;

/**
 * Keeps the rows that show market data buttons and tells them when the selected account, the
 * buttons' visibility or the buttons mode changes. Accounts may be barred from the buttons.
 */
public class MdButtonsManager {
    private final List<MdButtonsListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> barred = ConcurrentHashMap.newKeySet();
    private volatile AccountSpec account;
    private volatile boolean visible = true;
    private volatile boolean enabled = true;

    public void addListener(MdButtonsListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MdButtonsListener listener) {
        listeners.remove(listener);
    }

    /** True when the buttons may act for the named account or model. */
    public boolean isAllowed(String name) {
        return enabled && (name == null || !barred.contains(name));
    }

    /** Bars the named account or model from the buttons, or allows it again. */
    public void setAllowed(String name, boolean allowed) {
        if (name == null) {
            return;
        }
        if (allowed) {
            barred.remove(name);
        } else {
            barred.add(name);
        }
    }

    /** Selects the account the buttons act for and tells the rows. */
    public void setAccount(AccountSpec account, boolean current) {
        this.account = account;
        for (MdButtonsListener listener : listeners) {
            listener.onAccountChanged(account, current);
        }
    }

    public AccountSpec getAccount() {
        return account;
    }

    /** Shows or hides the buttons and tells the rows. */
    public void setVisible(boolean visible) {
        this.visible = visible;
        for (MdButtonsListener listener : listeners) {
            listener.onVisibilityChanged(visible);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    /** Switches the buttons mode on or off and tells the rows. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for (MdButtonsListener listener : listeners) {
            listener.onModeChanged(enabled);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }
}
