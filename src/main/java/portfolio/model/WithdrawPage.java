package portfolio.model;

import javax.swing.BoxLayout;

import feature.wizard.PageTransition;
import feature.wizard.WizardContext;
import feature.wizard.WizardPage;

import trader.configuration.gui.StatusReporter;

/**
 * A page of the withdraw cash wizard: its parts are stacked top to bottom, errors go to its
 * message bar, and it names the page that follows it.
 */
class WithdrawPage extends WizardPage {
    private static final long serialVersionUID = 1L;

    private final StatusReporter messageBar = new StatusReporter("");

    WithdrawPage(WithdrawCashFromModelWizard wizard) {
        super(wizard.getTitle());
        // by default the heading, the message bar and the content panel, top to bottom; subclasses
        // may lay out their own parts instead
        removeAll();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(getHeader());
        add(messageBar);
        add(getContentPanel());
    }

    /** Where the page shows its errors. */
    StatusReporter getMessageBar() {
        return messageBar;
    }

    /** The page is about to be shown; it shows itself. */
    public PageTransition enter(WizardContext context) {
        return new PageTransition(this);
    }

    /** The page the wizard may move on to, or null while it has to stay on this one. */
    public WizardPage getNextPage() {
        return null;
    }
}
