package jalrotor;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import jalrotor.def.AccountSpec;

/**
 * A panel where the user picks one of the session's accounts. Listeners hear each new pick until
 * the selector is destroyed.
 */
public class AccountSelector extends JPanel {
    private static final long serialVersionUID = 1L;

    private final DefaultComboBoxModel<AccountSpec> accounts = new DefaultComboBoxModel<>();
    private final JComboBox<AccountSpec> combo = new JComboBox<>(accounts);

    public AccountSelector() {
        super(new BorderLayout());
        add(combo, BorderLayout.CENTER);
    }

    /** Shows these accounts, keeping the pick when it is still among them. */
    public void setAccounts(Collection<AccountSpec> list) {
        AccountSpec selected = getSelectedAccount();
        accounts.removeAllElements();
        if (list != null) {
            for (AccountSpec a : list) {
                accounts.addElement(a);
            }
        }
        if (selected != null && accounts.getIndexOf(selected) >= 0) {
            accounts.setSelectedItem(selected);
        }
    }

    /** The account picked, or none. */
    public AccountSpec getSelectedAccount() {
        Object o = accounts.getSelectedItem();
        return o instanceof AccountSpec ? (AccountSpec) o : AccountSpec.EMPTY;
    }

    public void setSelectedAccount(AccountSpec account) {
        if (account != null && accounts.getIndexOf(account) < 0) {
            accounts.addElement(account);
        }
        accounts.setSelectedItem(account);
    }

    public void addSelectionListener(ActionListener l) {
        combo.addActionListener(l);
    }

    public void removeSelectionListener(ActionListener l) {
        combo.removeActionListener(l);
    }

    /** Drops the listeners and the accounts; the selector is not used again. */
    public void destroy() {
        for (ActionListener l : combo.getActionListeners()) {
            combo.removeActionListener(l);
        }
        accounts.removeAllElements();
    }
}
