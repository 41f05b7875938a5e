package feature.optionexercise.data;

import feature.optionexercise.instruction.OptionExerciseBehavior;
import feature.optionexercise.instruction.OptionExerciseInstruction;

import jclient.Contract2;
import jclient.OrderRow;

/**
 * A row of the option exercise table: one long or short option position with the instruction
 * order that carries what the user chose for it, or a subtotal or total row.
 */
public class ExerciseRow extends OrderRow {

    /** Where the row's instruction stands. */
    public enum State {
        /** No instruction given yet. */
        OPEN,
        /** An instruction is entered but not sent. */
        EDITED,
        /** The instruction was sent and waits for the answer. */
        PENDING,
        /** The instruction was accepted. */
        SUBMITTED,
        /** The instruction was rejected. */
        REJECTED,
        /** The position can no longer be instructed. */
        LOCKED
    }

    private final OptionExerciseBehavior behavior;
    private final OptionExerciseRow$RowType exerciseType;
    private final int position;
    private final boolean autoExercise;
    private volatile State state = State.OPEN;
    private volatile OptionExerciseInstruction instruction = OptionExerciseInstruction.NONE;

    public ExerciseRow(OptionExerciseBehavior behavior, OptionExerciseRow$RowType type, int position, boolean autoExercise) {
        super(behavior);
        this.behavior = behavior;
        this.exerciseType = type;
        this.position = position;
        this.autoExercise = autoExercise;
    }

    /** A row without an order, as for subtotals. */
    protected ExerciseRow(OptionExerciseRow$RowType type, Contract2 contract) {
        this.behavior = null;
        this.exerciseType = type;
        this.position = 0;
        this.autoExercise = false;
        setContract(contract);
    }

    /** The instruction order of the row; null on subtotal rows. */
    public OptionExerciseBehavior behavior() {
        return behavior;
    }

    public OptionExerciseBehavior getBehavior() {
        return behavior;
    }

    /** Whether the row is a long or short position, or a subtotal or total. */
    public OptionExerciseRow$RowType getExerciseType() {
        return exerciseType;
    }

    /** The number of contracts held; negative for short positions. */
    public int getPosition() {
        return position;
    }

    /** Whether the position is exercised automatically at expiry unless told otherwise. */
    public boolean isAutoExercise() {
        return autoExercise;
    }

    public boolean isSummaryRow() {
        return exerciseType == OptionExerciseRow$RowType.SUBTOTAL || exerciseType == OptionExerciseRow$RowType.TOTAL;
    }

    /** Whether the row is a position an exercise instruction can be given for. */
    public boolean isOptionExercise() {
        return behavior != null && !isSummaryRow();
    }

    /** The description of the row's position, as its order describes it. */
    public String getDescription() {
        return behavior != null ? behavior.getDescription() : String.valueOf(getContract());
    }

    public OptionExerciseInstruction getInstruction() {
        return instruction;
    }

    /** The instruction given for the row; the same as getInstruction. */
    public OptionExerciseInstruction instruction() {
        return getInstruction();
    }

    /** The instruction order the exercise rules judge the row by; null on subtotal rows. */
    public OptionExerciseBehavior exerciseContext() {
        return behavior;
    }

    /**
     * Whether the row's options may still be exercised before expiry: the row holds a position,
     * its contract has not expired and its order does not block exercise.
     */
    public boolean canExerciseEarly() {
        Contract2 contract = getContract();
        return behavior != null && position != 0 && !behavior.isExerciseBlocked()
                && contract != null && !contract.isExpired();
    }

    public void setInstruction(OptionExerciseInstruction instruction) {
        this.instruction = instruction != null ? instruction : OptionExerciseInstruction.NONE;
    }

    /** What is to happen to the position: the instruction given and the contracts it covers. */
    public String getExerciseDescription() {
        if (!instruction.isSet()) {
            return getDescription();
        }
        return instruction.displayName() + " " + Math.abs(getPosition()) + " " + getDescription();
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }
}
