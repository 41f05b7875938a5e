package feature.wizard;

/**
 * The wizard a page is shown in, as the page's listeners see it: asked to update its buttons after
 * the page's state changed.
 */
public interface WizardContainer {

    /** Enables the wizard's buttons for the page's current state. */
    void updateButtons();
}
