package feature.optionexercise.ui;

import java.awt.Font;

import jclient.FontChangeListener;

/**
 * Gives the options panel the option exercise font whenever the user changes it.
 */
class FixRequestEntry implements FontChangeListener {
    final ExerciseOptionsPanel owner;

    FixRequestEntry(ExerciseOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onFontChanged(Font font) {
        owner.applyFont(font);
    }
}
