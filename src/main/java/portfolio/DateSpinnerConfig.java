package portfolio;

import belvalio.OrderSettings;

/**
 * Told how the close-position order dialog was answered: with the order settings chosen, or
 * aborted.
 */
public interface DateSpinnerConfig {

    /** For callers that read the answer from the dialog's result; it keeps nothing itself. */
    DateSpinnerConfig DEFAULT = new DateSpinnerConfig() {
        @Override
        public void onSettings(OrderSettings settings) {
        }

        @Override
        public void onAborted() {
        }
    };

    void onSettings(OrderSettings settings);

    void onAborted();
}
