package feature.optionexercise.ui;

import feature.font.FontType;

/**
 * Run once the days panel of the options panel is filled: gives every part of the panel the option
 * exercise font, which also sizes the filter combo.
 */
class DaysPanelInitializer implements Runnable {
    final ExerciseOptionsPanel owner;

    DaysPanelInitializer(ExerciseOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.applyFont(FontType.OPTION_EXERCISE.font());
    }
}
