package feature.optionexercise.ui;

/**
 * Run after the exercise mode changed: shows or hides the underlying summary of the options panel.
 */
class PromoAction implements Runnable {
    final ExerciseOptionsPanel owner;

    PromoAction(ExerciseOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.applyModeVisibility();
    }
}
