/*
 * Holds the exercise state of one contract: the account, instruction and contract id are fixed at
 * construction, while the exercisable and notified flags, the restriction, a numeric value and the
 * dividend data are set through setters and read back through the ExerciseInstructionSource
 * getters. Until setValue is called, the value reads as Double.MAX_VALUE. When
 * OptionExerciseDeltaColumn.getSettings() returns non-null, a null instruction is stored as
 * OptionExerciseInstruction.NONE.
 */
package jcolumn.exercise;

import feature.optionexercise.instruction.OptionExerciseInstruction;

import jclient.Contract2;

import jfix.RestrictionInfo;

public class ExerciseInstructionState implements ExerciseInstructionSource {

    // Instance variables

    private final Contract2 account;
    private final OptionExerciseInstruction instruction;
    private final int conId;
    private boolean exercisable;
    private boolean notified;
    private RestrictionInfo restriction;
    /**
     * Starts at Double.MAX_VALUE rather than zero, because the constructor sets it before anything
     * else, and it changes only through setValue.
     */
    private double value;
    /** The dividend data the instruction was decided on; null when the contract has none. */
    private torlerel.PageCache dividendInfo;

    // Methods - Properties

    @Override
    public Contract2 getAccount() { return this.account; }

    @Override
    public OptionExerciseInstruction getInstruction() { return this.instruction; }

    @Override
    public int getConId() { return this.conId; }

    @Override
    public boolean isExercisable() { return this.exercisable; }

    @Override
    public boolean isNotified() { return this.notified; }

    @Override
    public RestrictionInfo getRestriction() { return this.restriction; }

    @Override
    public double getValue() { return this.value; }

    public void setExercisable(boolean exercisable) { this.exercisable = exercisable; }

    public void setNotified(boolean notified) { this.notified = notified; }

    public void setRestriction(RestrictionInfo restriction) { this.restriction = restriction; }

    public void setValue(double value) { this.value = value; }

    public torlerel.PageCache getDividendInfo() { return this.dividendInfo; }

    public void setDividendInfo(torlerel.PageCache dividendInfo) { this.dividendInfo = dividendInfo; }

    // Constructors

    public ExerciseInstructionState(Contract2 account, OptionExerciseInstruction instruction, int conId) {
        super();
        this.value = Double.MAX_VALUE;
        this.account = account;
        if (OptionExerciseDeltaColumn.getSettings() != null) {
            // A null instruction is replaced by NONE only when settings are present; otherwise
            // null is stored and getInstruction can return null.
            if (instruction == null) instruction = OptionExerciseInstruction.NONE;
        }
        this.instruction = instruction;
        this.conId = conId;
    }
}
