package feature.optionexercise.instruction;

import jutils.StringUtils;

/**
 * What the user tells the broker to do with an option position: exercise all or part of it, let
 * it lapse, hold part, exercise for a dividend, do nothing, or remove an earlier instruction.
 */
public enum OptionExerciseInstruction {
    NONE(""),
    DO_NOTHING("Hold"),
    EXERCISE("Exercise"),
    EXERCISE_PARTIAL("Exercise Partial"),
    EXERCISE_DIVIDENDS("Exercise for Dividend"),
    ASSIGNED_DIVIDENDS("Assigned for Dividend"),
    HOLD_PARTIAL("Hold Partial"),
    LAPSE("Lapse"),
    LAPSE_PARTIAL("Lapse Partial"),
    REMOVE("Remove Instruction"),
    /** Suggested when exercising early does not pay. */
    DO_NOT_EXERCISE("Do Not Exercise"),
    /** Suggested when the position needs no decision. */
    IGNORE("Ignore"),
    /** Exercise the whole position for the dividend. */
    ALL("All"),
    /** Left to automatic exercise or assignment at expiry. */
    AUTOMATIC("Automatic"),
    /** Early exercise that is subject to being declined. */
    SUBJECT_TO_EARLY("Subject to Early"),
    /** Exercise for the dividend, subject to approval. */
    SUBJECT_TO_APPROVAL("Subject to Approval"),
    /** Any other instruction: the position lapses. */
    OTHER("Other");

    private static StringUtils[] flags = new StringUtils[0];

    private final String displayName;
    /** The label the choice list shows, set for the position at hand; the display name until set. */
    private volatile String comboBoxName;

    OptionExerciseInstruction(String displayName) {
        this.displayName = displayName;
    }

    /** The name of the instruction as shown in tables. */
    public String displayName() {
        return displayName;
    }

    /** Sets the label the choice list shows for the instruction. */
    public void comboBoxDisplayName(String name) {
        this.comboBoxName = name;
    }

    public String choiceListDisplayName() {
        String name = comboBoxName;
        return name != null ? name : displayName;
    }

    /** State flags read by the exercise classes; non-null in normal runs, so they take their full branch. */
    public static StringUtils[] getFlags() {
        return flags;
    }

    public static void setFlags(StringUtils[] newFlags) {
        flags = newFlags;
    }

    public static StringUtils[] flowGuard() {
        return flags;
    }

    /** Whether the instruction exercises some or all of the position. */
    public boolean isExercise() {
        return this == EXERCISE || this == EXERCISE_PARTIAL || this == EXERCISE_DIVIDENDS;
    }

    /** Whether the instruction lets some or all of the position lapse. */
    public boolean isLapse() {
        return this == LAPSE || this == LAPSE_PARTIAL;
    }

    /** Whether the instruction applies to part of the position only. */
    public boolean isPartial() {
        return this == EXERCISE_PARTIAL || this == LAPSE_PARTIAL || this == HOLD_PARTIAL;
    }

    /** Whether an instruction was given at all. */
    public boolean isSet() {
        return this != NONE && this != REMOVE;
    }
}
