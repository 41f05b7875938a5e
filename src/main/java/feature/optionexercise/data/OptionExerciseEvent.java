package feature.optionexercise.data;

import veldaren.wintab.WintabEventBase;

/**
 * Told to the option exercise window when its data changes: the rows, the selection, the
 * filter, the mode or the instructions.
 */
public class OptionExerciseEvent extends WintabEventBase {

    /** What changed. */
    public enum Type {
        ROWS,
        SELECTION,
        SELECTION_MODE,
        FILTER,
        MODE,
        INSTRUCTIONS,
        STATE
    }

    private final Type type;

    public OptionExerciseEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    public boolean isDataEvent() {
        return type == Type.ROWS || type == Type.INSTRUCTIONS;
    }

    @Override
    public String toString() {
        return "OptionExerciseEvent[" + type + "]";
    }
}
