package feature.volatilitylab.ui;

import javax.swing.JComponent;

/**
 * The settings panel behind a strip panel's overflow button: it edits the strip's model and
 * writes the user's choices back into it.
 */
public interface NameMatchPredicate<M extends QuoteService<?>> {
    JComponent asComponent();

    /** Stores the choices made in the panel into the model. */
    void saveSettings(M model);

    /** Releases the panel's listeners. */
    void destroy();
}
