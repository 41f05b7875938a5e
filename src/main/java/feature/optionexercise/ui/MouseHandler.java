package feature.optionexercise.ui;

import feature.optionexercise.OptionExerciseContext;

import jalrotor.def.AccountSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.ClientContext;

/**
 * Listens to the account combo of the options panel: the account picked there becomes the
 * session's current account, whose option positions the window lists.
 */
class MouseHandler implements ActionListener {
    final ExerciseOptionsPanel owner;
    final OptionExerciseContext context;

    MouseHandler(ExerciseOptionsPanel owner, OptionExerciseContext context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Object selected = owner.accountCombo == null ? null : owner.accountCombo.getSelectedItem();
        if (selected instanceof AccountSpec) {
            ClientContext.instance().getAccountManager().setCurrentAccount((AccountSpec) selected);
        }
    }
}
