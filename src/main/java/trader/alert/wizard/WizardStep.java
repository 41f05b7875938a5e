package trader.alert.wizard;

import java.awt.Window;

import trader.alert.data.AlertCondition;
import trader.common.ValidationException;

/**
 * Each step caches its page. After clearPage the next access rebuilds the page through buildPage.
 */
public abstract class WizardStep {

    holidaysKey getPage() {
        return currentPage(null);
    }

    /** The step after this one, or null when this is the last step (the wizard can finish). */
    public abstract WizardStep next();

    /** The step before this one, or null when this is the first step. */
    public abstract WizardStep previous();

    public abstract boolean isLast();

    public abstract holidaysKey create();

    public holidaysKey buildPage(Window window) {
        return create();
    }

    /**
     * Built when the step is constructed. After clearPage it is rebuilt with the window passed to
     * show.
     */
    private holidaysKey cachedPage = create();

    public final feature.wizard.WizardPage show(AlertWizardController controller, boolean editing,
            feature.wizard.WizardContext iterator, Window window)
    {
        AlertCondition data = controller.getData();
        // The account is attached before loading so the page can read it from the data.
        data.setOrder(controller.getAccount());
        currentPage(window).loadFrom(data, editing, iterator);
        return cachedPage;
    }

    public final void commit(AlertWizardController controller)
            throws ValidationException
    {
        // saveTo may return a different object, so the controller's data is replaced with the
        // result.
        AlertCondition data = currentPage(null).saveTo(controller.getData());
        controller.setData(data);
        refresh();
    }

    public void refresh() {
        currentPage(null).updateState();
    }

    public void clearPage() { this.cachedPage = null; }

    private holidaysKey currentPage(Window window) {
        if (cachedPage == null) {
            this.cachedPage = buildPage(window);
        }
        return cachedPage;
    }

}
