package feature.spread.options;

import feature.spread.SpreadBuilderState;
import feature.spread.ThreadStateGuard;
import feature.wizard.WizardContext;
import feature.wizard.WizardNavigator;
import feature.wizard.WizardPage;

import trader.common.ValidationException;

/**
 * The filter values step of the options spread wizard. It holds no state: everything lives in the
 * FilterValuesPage singleton. The builder state must be an OptionsWizardState, or the cast fails.
 */
final class DefaultOption implements ThreadStateGuard {

    @Override
    public WizardPage open(SpreadBuilderState state, WizardContext context) {
        FilterValuesPage page = FilterValuesPage.getInstance();
        page.setContext(context);
        FilterValuesPage.setupFrom(page, (OptionsWizardState) state, navigatorOf(page, context));
        return page;
    }

    @Override
    public void close(SpreadBuilderState state, WizardContext context) throws ValidationException {
        FilterValuesPage.applyFrom(FilterValuesPage.getInstance(), (OptionsWizardState) state);
    }

    @Override
    public ThreadStateGuard next() {
        return FilterValuesPage.nextPageOf(FilterValuesPage.getInstance());
    }

    /** With nothing further to offer the values step stays: its input must be fixed first. */
    @Override
    public ThreadStateGuard getDefault() {
        return this;
    }

    @Override
    public boolean isComplete() {
        return FilterValuesPage.isValidOf(FilterValuesPage.getInstance());
    }

    /** Drops the combinations of the last setup and the error shown for them. */
    @Override
    public void reset() {
        FilterValuesPage page = FilterValuesPage.getInstance();
        FilterValuesPage.clearOf(page);
        page.getNavigator().clearError();
    }

    /** The wizard itself when it takes the navigation, else the page's own navigator. */
    static WizardNavigator navigatorOf(WizardPage page, WizardContext context) {
        Object wizard = context;
        return wizard instanceof WizardNavigator ? (WizardNavigator) wizard : page.getNavigator();
    }
}
