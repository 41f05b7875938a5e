package feature.optionexercise.ui;

import feature.optionexercise.data.OptionExerciseEvent;

/**
 * What the exercise table panel does for each kind of option exercise event, by the event type's
 * ordinal: 1 for a change of the selection mode, 2 for a change of the selection, 0 for the rest.
 */
final class TableEventSwitchMap {
    static final int[] ordinals = new int[OptionExerciseEvent.Type.values().length];

    static {
        ordinals[OptionExerciseEvent.Type.SELECTION_MODE.ordinal()] = 1;
        ordinals[OptionExerciseEvent.Type.SELECTION.ordinal()] = 2;
    }

    private TableEventSwitchMap() {
    }
}
