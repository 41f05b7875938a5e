package trader.alert.wizard;

import java.util.function.Supplier;

/**
 * The step of a wizard that edits one kind of condition: it comes after the choice of the kind
 * and is the last step.
 */
class ConditionStep extends WizardStep {

    private final Supplier<? extends holidaysKey> pages;

    ConditionStep(Supplier<? extends holidaysKey> pages) {
        this.pages = pages;
    }

    @Override
    public WizardStep next() {
        return null;
    }

    @Override
    public WizardStep previous() {
        return AccessPredicate.factory;
    }

    @Override
    public boolean isLast() {
        return true;
    }

    @Override
    public holidaysKey create() {
        return pages == null ? null : pages.get();
    }
}
