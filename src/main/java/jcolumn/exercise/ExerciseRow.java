package jcolumn.exercise;

import java.util.List;

import feature.optionexercise.instruction.OptionExerciseInstruction;

import jfix.RestrictionInfo;

/**
 * A table row of an option position that can be given an exercise instruction: the instruction
 * and quantity entered, whether it may be exercised, its exercise value, the price restriction
 * on exercising and the rows of its accounts below it.
 */
public interface ExerciseRow extends ExerciseInstructionSource {

    RestrictionInfo getRestrictionInfo();

    /** The rows below this one that take instructions of their own, e.g. one per account. */
    List<? extends ExerciseRow> getExerciseRows();

    OptionExerciseInstruction getExerciseInstruction();

    boolean isExerciseAllowed();

    int getExerciseQuantity();

    /** The contract pays dividends, which may make early exercise worth it. */
    boolean hasDividends();

    /** The value of the quantity to exercise. */
    double getExerciseValue();

    @Override
    default OptionExerciseInstruction getInstruction() {
        return getExerciseInstruction();
    }

    @Override
    default double getValue() {
        return getExerciseValue();
    }

    @Override
    default RestrictionInfo getRestriction() {
        return getRestrictionInfo();
    }
}
