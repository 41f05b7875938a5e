package feature.optionexercise.ui;

/**
 * Runs once the exercise dialog is showing: its layout is done again with the real sizes.
 */
class LayoutDoneListener implements Runnable {
    final OptionExerciseDialog dialog;

    LayoutDoneListener(OptionExerciseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        OptionExerciseDialog.relayout(this.dialog);
    }
}
