package jcolumn.exercise;

import java.util.List;

/**
 * A row that stands for several option positions at once and holds the exercise instruction of
 * each of them.
 */
public interface ExerciseInstructionGroup {

    /** The instructions of the grouped positions, one per option; empty when there are none. */
    List<? extends ExerciseInstructionSource> getInstructions();
}
