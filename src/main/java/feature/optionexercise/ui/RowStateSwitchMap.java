package feature.optionexercise.ui;

import feature.optionexercise.data.ExerciseRow;

/**
 * What the exercise panel does for the selected row, by the ordinal of the row's state: 1 to 4
 * for rows whose instruction was sent or can no longer be given (the details are reset), 0 for
 * rows still open to an instruction (the row popup is shown).
 */
final class RowStateSwitchMap {
    static final int[] ordinals = new int[ExerciseRow.State.values().length];

    static {
        ordinals[ExerciseRow.State.PENDING.ordinal()] = 1;
        ordinals[ExerciseRow.State.SUBMITTED.ordinal()] = 2;
        ordinals[ExerciseRow.State.REJECTED.ordinal()] = 3;
        ordinals[ExerciseRow.State.LOCKED.ordinal()] = 4;
    }

    private RowStateSwitchMap() {
    }
}
