package feature.optionexercise.suggestion;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import feature.optionexercise.instruction.OptionExerciseInstruction;

import jfix.RestrictionInfo;

/**
 * The exercise instructions suggested for an account's option positions at one moment, by
 * contract id.
 */
public class ExerciseSuggestions {

    /** No suggestions. */
    public static final ExerciseSuggestions EMPTY = new ExerciseSuggestions(Collections.emptyMap());

    private final Map<Integer, OptionExerciseInstruction> byConid;
    private final Map<Integer, Details> details;

    public ExerciseSuggestions(Map<Integer, OptionExerciseInstruction> byConid) {
        this(byConid, null);
    }

    /** Suggestions with the quantity, exercisability, restriction and value of each contract. */
    public ExerciseSuggestions(Map<Integer, OptionExerciseInstruction> byConid, Map<Integer, Details> details) {
        this.byConid = byConid == null ? Collections.emptyMap() : new HashMap<>(byConid);
        this.details = details == null ? Collections.emptyMap() : new HashMap<>(details);
    }

    /** True for an instruction that was actually suggested. */
    public static boolean isSuggested(OptionExerciseInstruction instruction) {
        return instruction != null && instruction != OptionExerciseInstruction.NONE;
    }

    /** The instruction suggested for the contract; null when none was. */
    public OptionExerciseInstruction getInstruction(int conid) {
        return byConid.get(conid);
    }

    /** The number of contracts the suggestion is for; 0 when the contract has none. */
    public int getQuantity(int conid) {
        Details d = details.get(conid);
        return d == null ? 0 : d.quantity;
    }

    /** Whether the contract can be exercised now; false when the contract has no suggestion. */
    public boolean isExercisable(int conid) {
        Details d = details.get(conid);
        return d != null && d.exercisable;
    }

    /** The price restriction on exercising the contract; RestrictionInfo.EMPTY when there is none. */
    public RestrictionInfo getRestriction(int conid) {
        Details d = details.get(conid);
        return d == null || d.restriction == null ? RestrictionInfo.EMPTY : d.restriction;
    }

    /** The value of exercising the contract; NaN when the contract has no suggestion. */
    public Double getValue(int conid) {
        Details d = details.get(conid);
        return d == null ? Double.NaN : d.value;
    }

    public boolean isEmpty() {
        return byConid.isEmpty();
    }

    public int size() {
        return byConid.size();
    }

    @Override
    public String toString() {
        return "ExerciseSuggestions" + byConid;
    }

    /** What the server says about exercising one contract besides the instruction. */
    public static final class Details {
        private final int quantity;
        private final boolean exercisable;
        private final RestrictionInfo restriction;
        private final double value;

        public Details(int quantity, boolean exercisable, RestrictionInfo restriction, double value) {
            this.quantity = quantity;
            this.exercisable = exercisable;
            this.restriction = restriction;
            this.value = value;
        }
    }
}
