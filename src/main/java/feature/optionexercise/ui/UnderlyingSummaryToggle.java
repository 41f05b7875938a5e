package feature.optionexercise.ui;

/**
 * Run after the exercise mode changed: shows or hides the underlying summary of the options panel.
 */
class UnderlyingSummaryToggle implements Runnable {
    final ExerciseOptionsPanel owner;

    UnderlyingSummaryToggle(ExerciseOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.applyModeVisibility();
    }
}
