package feature.optionexercise.ui;

import jalrotor.AccountSelector;
import jalrotor.def.AccountSpec;

import java.awt.event.ActionListener;

import jclient.ClientContext;

/**
 * The account selector of the options panel. It offers the session's accounts, starts on the
 * given selection and makes the account picked the session's current account.
 */
class ThreadStateGuard extends AccountSelector {
    private static final long serialVersionUID = 1L;

    final ExerciseOptionsPanel owner;
    private final ActionListener pickListener = e -> onPick();

    ThreadStateGuard(ExerciseOptionsPanel owner, AccountSpec selection) {
        this.owner = owner;
        setAccounts(ClientContext.instance().getAccountManager().getAccounts());
        if (selection != null) {
            setSelectedAccount(selection);
        }
        addSelectionListener(pickListener);
    }

    private void onPick() {
        AccountSpec account = getSelectedAccount();
        if (account != null && account != AccountSpec.EMPTY) {
            ClientContext.instance().getAccountManager().setCurrentAccount(account);
        }
    }
}
