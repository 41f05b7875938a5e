package feature.optionexercise.ui;

import feature.optionexercise.data.OptionExerciseEvent;

/**
 * What the options panel does for each kind of option exercise event, by the event type's
 * ordinal: 1 for a mode change, 2 for a filter change, 0 for the rest.
 */
final class OptionsEventSwitchMap {
    static final int[] ordinals = new int[OptionExerciseEvent.Type.values().length];

    static {
        ordinals[OptionExerciseEvent.Type.MODE.ordinal()] = 1;
        ordinals[OptionExerciseEvent.Type.FILTER.ordinal()] = 2;
    }

    private OptionsEventSwitchMap() {
    }
}
