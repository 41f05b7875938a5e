package feature.spread.options;

/**
 * While the initial selection page is shown, a change of the filters checks the page again: its
 * error is shown or cleared and the wizard updates its buttons.
 */
class FilterSelectionListener implements FilterListener {

    final FilterSelectionPage page;
    final OptionsWizardState context;

    FilterSelectionListener(FilterSelectionPage page, OptionsWizardState context) {
        this.page = page;
        this.context = context;
    }

    @Override
    public void filtersChanged(OptionFilters filters) {
        if (filters != context.getFilters()) {
            return;
        }
        FilterSelectionPage.isValidOf(page);
        page.updateState();
    }
}
