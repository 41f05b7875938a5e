package feature.wizard;

/**
 * What a wizard page may ask of the wizard that shows it: a message over the page, an error
 * under it, and moving on to the next page.
 */
public interface WizardNavigator {

    /** Shows the message as an error of the page; the page cannot be left while it shows. */
    void showError(String message);

    /** Removes the error shown for the page. */
    void clearError();

    /** Shows the text as the heading of the page. */
    void setHeader(String text);

    /** Moves the wizard on to the next page, as the Next button does. */
    void showNext();
}
