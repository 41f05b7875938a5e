package feature.wizard;

/**
 * The wizard a page is shown in, as the page sees it: told when the page's input changed, so it
 * can enable its buttons for the new state.
 */
public interface WizardContext {

    /** The input of the shown page changed. */
    void updateState();
}
