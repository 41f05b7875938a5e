package feature.wizard;

import java.awt.Window;

import trader.common.AppMode;
import trader.common.ValidationException;

/**
 * What a wizard dialog steps through: the pages, from the first on, with the buttons the dialog
 * offers for them. A page that does not validate keeps the wizard on it.
 */
public interface Wizard {

    String getTitle();

    /** Whether the dialog blocks its owner while open. */
    boolean isModal();

    boolean isResizable();

    /** Whether the dialog offers a cancel button. */
    boolean hasCancel();

    /** The application mode the wizard belongs to. */
    AppMode getMode();

    /** The first page, shown over the window. */
    WizardPage start(WizardContext context, Window window);

    /** Takes the shown page's input and gives the next page. */
    WizardPage next(WizardContext context) throws ValidationException;

    /** Gives the page before the shown one. */
    WizardPage previous(WizardContext context);

    boolean hasNext();

    boolean hasPrevious();

    /** Whether the shown page is the last, so the dialog offers to finish. */
    boolean isLastPage();

    /** Takes the shown page's input and ends the wizard. */
    void finish(WizardContext context) throws ValidationException;

    /** Whether the wizard may close without finishing. */
    boolean cancel(Window window, WizardContext context);

    /** The dialog closed. */
    void onClose();
}
