package feature.optionexercise.data;

/**
 * Which exercise instructions a window collects: early exercise, early notification, the
 * older expiry instructions, or none yet.
 */
public enum OptionExerciseMode {
    NONE,
    IMMEDIATE_EXERCISE,
    EARLY_EXERCISE,
    EARLY_NOTIFY,
    LEGACY;

    /** Whether the mode is one of the early (before expiry) kinds. */
    public boolean isEarly() {
        return this == EARLY_EXERCISE || this == EARLY_NOTIFY;
    }
}
