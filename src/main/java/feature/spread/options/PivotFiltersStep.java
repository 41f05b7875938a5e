package feature.spread.options;

import feature.spread.SpreadBuilderState;
import feature.spread.ThreadStateGuard;
import feature.wizard.WizardContext;
import feature.wizard.WizardPage;

/**
 * The pivot filters step of the options spread wizard; the page is the PivotFiltersPage
 * singleton. The step keeps the state it was last opened with, to check and reset the page.
 */
final class PivotFiltersStep implements ThreadStateGuard {

    private OptionsWizardState owner;

    @Override
    public WizardPage open(SpreadBuilderState state, WizardContext context) {
        PivotFiltersPage page = PivotFiltersPage.getInstance();
        owner = (OptionsWizardState) state;
        page.setContext(context);
        PivotFiltersPage.setupFrom(page, owner, DefaultOption.navigatorOf(page, context));
        return page;
    }

    @Override
    public void close(SpreadBuilderState state, WizardContext context) {
        PivotFiltersPage.applyFrom(PivotFiltersPage.getInstance(), (OptionsWizardState) state);
    }

    @Override
    public ThreadStateGuard next() {
        return PivotFiltersPage.nextPageOf(PivotFiltersPage.getInstance());
    }

    @Override
    public ThreadStateGuard getDefault() {
        return FilterValuesPage.defaultOption;
    }

    /**
     * Complete once the step was opened and each pivot filter that offers a choice (more than one
     * field) has a field chosen.
     */
    @Override
    public boolean isComplete() {
        if (owner == null) {
            return false;
        }
        OptionFilters filters = owner.getFilters();
        return isChosen(filters.getRowFilter()) && isChosen(filters.getColumnFilter());
    }

    private static boolean isChosen(PivotFilter filter) {
        return filter.count() <= 1 || filter.hasSelection();
    }

    /** Builds the page again from the state it was opened with; nothing happens before that. */
    @Override
    public void reset() {
        if (owner == null) {
            return;
        }
        PivotFiltersPage page = PivotFiltersPage.getInstance();
        PivotFiltersPage.setupFrom(page, owner, page.getNavigator());
    }
}
