package jalrotor;

import javax.swing.JLabel;

import jalrotor.def.AccountSpec;

/**
 * The label that names the account a window works on: its name, or its code when it has none.
 */
public class AccountModel extends JLabel {
    private static final long serialVersionUID = 1L;

    private transient AccountSpec account;

    public AccountModel(AccountSpec account) {
        setAccount(account);
    }

    public AccountSpec getAccount() {
        return account;
    }

    /** Names the account. */
    public void setAccount(AccountSpec account) {
        this.account = account;
        String name = account == null ? "" : account.getAccountName();
        setText(name == null || name.isEmpty() ? (account == null ? "" : account.getAccountCode()) : name);
    }
}
