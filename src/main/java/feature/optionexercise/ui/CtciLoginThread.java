package feature.optionexercise.ui;

import feature.font.FontType;

import java.awt.Font;

import veldaren.table.FrozenColumnTableUI;

/** The table UI of the option exercise table: cells are measured in the exercise table's font. */
class CtciLoginThread extends FrozenColumnTableUI {

    final ExerciseTablePanel panel;

    CtciLoginThread(ExerciseTablePanel panel) {
        this.panel = panel;
    }

    @Override
    protected Font getGlobalFont() {
        return FontType.OPTION_EXERCISE.font();
    }
}
