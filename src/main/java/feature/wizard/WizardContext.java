package feature.wizard;

/**
 * The wizard a page is shown in, as the page sees it: told when the page's input changed, so it
 * can enable its buttons for the new state, and the navigator of the page it shows.
 */
public interface WizardContext extends WizardNavigator {

    /** The input of the shown page changed. */
    void updateState();
}
