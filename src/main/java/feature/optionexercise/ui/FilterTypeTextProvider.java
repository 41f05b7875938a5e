package feature.optionexercise.ui;

import feature.optionexercise.OptionExerciseContent.FilterType;

import veldaren.ColumnLabel;

/**
 * The filter combo of the options panel: it shows each filter by its label and keeps the panel's
 * black on white colours when the look and feel is set again.
 */
class FilterTypeTextProvider extends ColumnLabel<FilterType> {
    private static final long serialVersionUID = 1L;

    final ExerciseOptionsPanel owner;

    FilterTypeTextProvider(ExerciseOptionsPanel owner) {
        this.owner = owner;
        owner.applyComboColors(this);
    }

    @Override
    public String toText(Object value) {
        return value instanceof FilterType ? value.toString() : super.toText(value);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // The combo is built before the owner is set, so the first call only installs the look.
        if (owner != null) {
            owner.applyComboColors(this);
        }
    }
}
