package feature.optionexercise.suggestion;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import feature.optionexercise.instruction.OptionExerciseInstruction;

/**
 * The exercise instructions suggested for an account's option positions at one moment, by
 * contract id.
 */
public class ExerciseSuggestions {

    /** No suggestions. */
    public static final ExerciseSuggestions EMPTY = new ExerciseSuggestions(Collections.emptyMap());

    private final Map<Integer, OptionExerciseInstruction> byConid;

    public ExerciseSuggestions(Map<Integer, OptionExerciseInstruction> byConid) {
        this.byConid = byConid == null ? Collections.emptyMap() : new HashMap<>(byConid);
    }

    /** True for an instruction that was actually suggested. */
    public static boolean isSuggested(OptionExerciseInstruction instruction) {
        return instruction != null && instruction != OptionExerciseInstruction.NONE;
    }

    /** The instruction suggested for the contract; null when none was. */
    public OptionExerciseInstruction getInstruction(int conid) {
        return byConid.get(conid);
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
}
