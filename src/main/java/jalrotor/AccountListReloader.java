package jalrotor;

import javax.swing.SwingUtilities;

import trader.cm.Checks;

/** Rebuilds the rows of an account combo box when the session's accounts change, keeping the choice. */
final class AccountListReloader implements Checks {
    private final AccountComboBox owner;

    AccountListReloader(AccountComboBox owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        SwingUtilities.invokeLater(() -> owner.reload(owner.getSelectedValue()));
    }
}
