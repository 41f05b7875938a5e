package feature.wizard;

/**
 * What entering a wizard page leads to: the page the wizard shows next, normally the entered page
 * itself.
 */
public final class PageTransition {
    private final WizardPage page;

    public PageTransition(WizardPage page) {
        this.page = page;
    }

    /** The page to show. */
    public WizardPage getPage() {
        return page;
    }
}
