package jcolumn.exercise;

import feature.optionexercise.instruction.OptionExerciseInstruction;

import jclient.Contract2;

import jfix.RestrictionInfo;

/**
 * A row or state that holds an option exercise instruction: the contract, the instruction and
 * its amount, and whether it is exercisable or restricted.
 */
public interface ExerciseInstructionSource {

    /** The option contract the instruction is for. */
    Contract2 getAccount();

    OptionExerciseInstruction getInstruction();

    boolean isExercisable();

    /** The amount the instruction covers; Double.MAX_VALUE when none is set. */
    double getValue();

    /** The option contract; the same as getAccount. */
    default Contract2 getContract() {
        return getAccount();
    }

    default int getConId() {
        Contract2 contract = getContract();
        return contract == null ? 0 : contract.getConid();
    }

    /** Whether the user was told about the instruction; not unless the source tracks it. */
    default boolean isNotified() {
        return false;
    }

    /** The restriction on exercising the contract; null when there is none. */
    default RestrictionInfo getRestriction() {
        return null;
    }

    default RestrictionInfo getRestrictions() {
        return getRestriction();
    }

    default double getAmount() {
        return getValue();
    }

    /** The instruction suggested for the contract: the one it holds. */
    default OptionExerciseInstruction getSuggestion() {
        return getInstruction();
    }

    /** A restricted instruction is flagged for the user's attention. */
    default boolean isFlagged() {
        return getRestriction() != null;
    }
}
