/*
 * Drives an alert wizard through a chain of WizardStep objects, holding the alert being built and
 * handing it to the owner on finish. start picks the first step and shows it. next commits the
 * current page, moves on and drops the old page. previous does the same but ignores validation
 * failures, and cancel refreshes and drops the page without committing. step stays null until
 * start runs, so every other navigation method needs start first, and each shown step copies
 * account onto the alert as its order before loading the page.
 */
package trader.alert.wizard;

import java.awt.Window;

import jclient.ClientContext;
import jclient.Order;

import trader.alert.data.AlertCondition;
import trader.alert.data.AlertFormatter;
import trader.common.AppMode;
import trader.common.ValidationException;
import trader.common.tag.Tags;

public class AlertWizardController implements feature.wizard.Wizard {

    private AlertCondition data;
    /**
     * Keeps the alert passed at construction, so resolveStep chooses from its creator even after
     * setData has replaced data.
     */
    private final AlertCondition original;
    private WizardStep step;
    private final boolean editing;
    private final AlertWizardOwner owner;
    /**
     * Null when built through create, and set by createWithAccount.
     */
    private final Order account;

    public AlertCondition getData() { return data; }

    public ClientContext getClient() { return ClientContext.getInstance(); }

    @Override
    public boolean isModal() {
        return false;
    }

    @Override
    public boolean isResizable() {
        return false;
    }

    protected AlertWizardOwner getOwner() { return owner; }

    public Order getAccount() { return account; }

    public void setData(AlertCondition data) { this.data = data; }

    public static feature.wizard.Wizard create(AlertWizardOwner owner, AlertCondition data,
            boolean editing)
    {
        AlertWizardController controller =
                new AlertWizardController(owner, data, editing, null);
        return controller;
    }

    public static feature.wizard.Wizard createWithAccount(AlertWizardOwner owner,
            AlertCondition data, boolean editing, Order account)
    {
        AlertWizardController controller =
                new AlertWizardController(owner, data, editing, account);
        return controller;
    }

    private AlertWizardController(AlertWizardOwner owner, AlertCondition data,
            boolean editing, Order account)
    {
        this.data = data;
        this.original = data;
        this.editing = editing;
        this.owner = owner;
        this.account = account;
    }

    WizardStep resolveStep() {
        // Editing always starts at AccessPredicate.factory. A new alert starts at the step that
        // AlertFormatter maps its creator to.
        return (editing) ? AccessPredicate.factory :
                AlertFormatter.stepFor(original.getCreator());
    }

    @Override
    public String getTitle() {
        return Tags.WIZARD_TITLE.formatWith(Tags.ALERT);
    }

    @Override
    public boolean hasCancel() {
        return true;
    }

    @Override
    public void finish(feature.wizard.WizardContext iterator)
            throws ValidationException
    {
        // A ValidationException from commit propagates, so the page is not cleared and the owner
        // is not called.
        step.commit(this);
        step.clearPage();
        getOwner().onFinish(data);
    }

    @Override
    public boolean cancel(Window window, feature.wizard.WizardContext iterator) {
        step.refresh();
        step.clearPage();
        return true;
    }

    @Override
    public void onClose() {
        // do nothing
    }

    @Override
    public feature.wizard.WizardPage start(feature.wizard.WizardContext iterator, Window window) {
        this.step = resolveStep();
        return (step.show(this, editing, iterator, window));
    }

    @Override
    public feature.wizard.WizardPage next(feature.wizard.WizardContext iterator)
            throws ValidationException
    {
        // If commit throws, step is unchanged and the wizard stays on the current page.
        step.commit(this);
        WizardStep old = step;
        step = step.next();
        old.clearPage();
        return (step.show(this, editing, iterator, null));
    }

    @Override
    public feature.wizard.WizardPage previous(feature.wizard.WizardContext iterator) {
        try {
            step.commit(this);
        } catch (ValidationException e) {
            //previous step anyway
        }
        WizardStep old = step;
        step = step.previous();
        old.clearPage();
        return (step.show(this, editing, iterator, null));
    }

    @Override
    public boolean isLastPage() {
        return step.isLast();
    }

    @Override
    public boolean hasNext() {
        // Asks the step for its successor, where a null result means there is none.
        return ((step.next() != null) ? true : false);
    }

    @Override
    public boolean hasPrevious() {
        return ((step.previous() != null) ? true : false);
    }

    @Override
    public AppMode getMode() {
        return AppMode.ALERT;
    }

}
