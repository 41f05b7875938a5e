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

    /** The context of the account selector, made on first use. */
    private static volatile AccountContext shared;
    /** The selector row that sums every account. */
    private static volatile Object summaryItem = feature.configure.AccountSpec2.ALL_ITEM;
    /** The selector row that heads the account groups. */
    private static volatile Object groupItem = trader.common.tag.Tags.GROUP_ITEM;

    private final AccountClearing clearing = new AccountClearing();
    private final SelectorSettings selectorSettings = new SelectorSettings();
    private volatile boolean customFonts;

    public AccountContext(AccountSpec account) {
        this.account = account;
    }

    /** The context the account selector works in; made for no account on first use. */
    public static AccountContext instance() {
        AccountContext context = shared;
        if (context == null) {
            synchronized (AccountContext.class) {
                context = shared;
                if (context == null) {
                    context = new AccountContext(AccountSpec.EMPTY);
                    shared = context;
                }
            }
        }
        return context;
    }

    /** The selector row that sums every account. */
    public static Object summaryItem() {
        return summaryItem;
    }

    public static void setSummaryItem(Object item) {
        summaryItem = item;
    }

    /** The selector row that heads the account groups. */
    public static Object groupItem() {
        return groupItem;
    }

    public static void setGroupItem(Object item) {
        groupItem = item;
    }

    /** The allocation marks of the accounts, as the clearing setup shows them in the selector. */
    public AccountClearing clearingManager() {
        return clearing;
    }

    /** How the account selector's popup is laid out. */
    public SelectorSettings settings() {
        return selectorSettings;
    }

    /** The same settings as settings(): whether the selector rows are compact. */
    public SelectorSettings layoutSettings() {
        return selectorSettings;
    }

    /** Whether the selector's rows use the font the user picked rather than the look and feel's. */
    public boolean useCustomFonts() {
        return customFonts;
    }

    public void setUseCustomFonts(boolean customFonts) {
        boolean old = this.customFonts;
        this.customFonts = customFonts;
        listeners.firePropertyChange("customFonts", old, customFonts);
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
