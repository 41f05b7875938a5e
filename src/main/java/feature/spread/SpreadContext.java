package feature.spread;

/**
 * What spread runs work in: the settings they follow (whether the combo filters are applied) and
 * the workflow of the spread window, which is closed once the window is, so late answers are
 * dropped.
 */
public class SpreadContext {

    private final Settings settings = new Settings();
    private final Workflow workflow = new Workflow();

    public Settings getSettings() {
        return settings;
    }

    public Workflow getWorkflow() {
        return workflow;
    }

    /** The settings of the spread runs. */
    public static class Settings {
        private volatile boolean filterEnabled = true;

        /** Whether the combo filters are applied; on by default. */
        public boolean isFilterEnabled() {
            return filterEnabled;
        }

        public void setFilterEnabled(boolean filterEnabled) {
            this.filterEnabled = filterEnabled;
        }
    }

    /** The life of the spread window: open until closed. */
    public static class Workflow {
        private volatile boolean closed;

        public boolean isClosed() {
            return closed;
        }

        /** Marks the workflow closed; it stays closed. */
        public void close() {
            closed = true;
        }
    }
}
