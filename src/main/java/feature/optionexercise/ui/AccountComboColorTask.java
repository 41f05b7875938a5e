package feature.optionexercise.ui;

/**
 * Run once the account combo of the options panel is built: gives it the panel's black on white
 * colours.
 */
class AccountComboColorTask implements Runnable {
    final ExerciseOptionsPanel owner;

    AccountComboColorTask(ExerciseOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.accountCombo != null) {
            owner.applyComboColors(owner.accountCombo);
        }
    }
}
