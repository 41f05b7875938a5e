package feature.optionexercise.ui;

import feature.exercise.feed.InTheMoneyManager;

import jclient.Contract2;

import torlerel.TorleRelType;

/**
 * Released with the in-the-money selector of the exercise dialog: takes the dialog's listener off
 * the in-the-money feed of the option, so the feed stops when nobody else listens.
 */
class InTheMoneyCallback implements Runnable {
    final OptionExerciseDialog dialog;
    final InTheMoneyManager manager;
    final InTheMoneyListener listener;

    InTheMoneyCallback(OptionExerciseDialog dialog, InTheMoneyManager manager, InTheMoneyListener listener) {
        this.dialog = dialog;
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.manager == null) {
            return;
        }
        Contract2 contract = OptionExerciseDialog.getInstruction(this.dialog).getContract();
        this.manager.removeListener(contract, this.listener, TorleRelType.OPTION_EXERCISE_TICK);
    }
}
