package feature.optionexercise.ui;

/**
 * Whether an option exercise panel shows the details of its selected row beside the table: the
 * defaults all panels of the session start from, and the panel's current value.
 */
final class ExerciseDetailsSetting {

    /** One on/off value of the setting. */
    static final class Value {
        private volatile boolean enabled;

        Value(boolean enabled) {
            this.enabled = enabled;
        }

        boolean isEnabled() {
            return enabled;
        }

        void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /** Shared by the panels of the session: details are shown unless switched off. */
    private static final Value DEFAULTS = new Value(true);

    private final Value current = new Value(DEFAULTS.isEnabled());

    Value getDefaults() {
        return DEFAULTS;
    }

    Value getCurrent() {
        return current;
    }
}
