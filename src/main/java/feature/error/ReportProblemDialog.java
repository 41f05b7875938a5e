package feature.error;

/**
 * Variants of the problem report dialog.
 */
public final class ReportProblemDialog {

    /** Where the report dialog is opened from, which decides how it behaves. */
    public enum Flavour {
        /** Opened from the menus or the login: a modal dialog. */
        DEFAULT,
        /** Opened from a chart: modeless, so the chart stays usable while the report is written. */
        CHART;

        /** Whether the dialog blocks its owner while it is open. */
        public boolean isModal() {
            return this != CHART;
        }
    }

    private ReportProblemDialog() {
    }
}
