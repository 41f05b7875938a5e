/*
 * Singleton wizard page where the user picks at least one starting value for every filter. setup
 * must run first. It records the wizard state and builds a FilterSet over the combo context's
 * items. It also saves the context's current value handler, installs the capped filter panel in
 * its place and registers a selection listener on the filters. apply validates, restores the saved
 * handler, swaps in a cleanup listener and resets the page; reset drops all per-pass state. The
 * static helpers give the rest of the package access to these private steps.
 */
package feature.spread.options;

import feature.spread.SpreadHelper;
import feature.spread.ThreadStateGuard;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import jalrorio.ComboCenterHandle;
import jalrorio.AutoHotListValueHandler;
import jalrorio.FilterSet;
import jalrorio.ComboContext;
import jalrorio.ComboPanel;

import ji18n.Language;

import trader.common.ComponentUtils;
import trader.common.ValidationException;

/**
 * Wizard page for choosing the initial value of each filter.
 */
public class FilterSelectionPage extends feature.wizard.WizardPage {
    private final static String filterValueLabel = Language.getString("Value_For_Filter");
    private final static String initialSelectionLabel = Language.getString("Provide_initial_selection");

    private final JPanel panel = new JPanel();
    public static final ThreadStateGuard selectionOption;
    private ComboCenterHandle activeRows;
    private FilterSet filterSet;
    private static final FilterSelectionPage instance;
    private final ComboPanel filterPanel;
    private ComboContext rowSource;
    private AutoHotListValueHandler savedValueHandler;
    private OptionsWizardState context;


    static
    {
        selectionOption = new SpreadWizardStep();
        // The only instance: getInstance hands it out and every setup reuses it, so state from one
        // pass remains until reset clears it.
        instance = new FilterSelectionPage();
    }

    private FilterSelectionPage() {
        super(filterValueLabel);

        getPanel().setLayout(new BoxLayout(getPanel(), BoxLayout.PAGE_AXIS));
        getPanel().add(this.panel);

        // Built once; setup and reset both reload it.
        this.filterPanel = new CappedHeightPanel(this, new OptionsHost(this, null));
        this.filterPanel.getComponent().setBorder(null);
        this.panel.setLayout(new BoxLayout(this.panel, BoxLayout.Y_AXIS));
        this.panel.add(this.filterPanel);
        this.panel.add(ComponentUtils.createFiller());
    }

    private boolean isPageValid()
    {
        // Turns validation into a boolean; validateSelections still shows or clears the navigator
        // error as a side effect.
        try {
            validateSelections();
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    private ThreadStateGuard nextPage()
    {
        try {
            validateSelections();
        }
        catch (Exception e) {
            return null;
        }

        ThreadStateGuard next = null;
        // Without a wizard state the result is null; with one, the pivot filters step follows only
        // if the state has pivot filters, otherwise null is returned.
        if (this.context != null)
		{
            boolean usePivotFilters = context.hasPivotFilters();
            next = (usePivotFilters ? PivotFiltersPage.defaultOption : null);
        }

        return next;
    }

    private void validateSelections() throws ValidationException
    {
        // every filter needs at least one selected value
        for (int i = 0; i < this.filterSet.getItems().size(); ++i) {
            if (this.filterSet.getItems().get(i).getSelectedValues().length == 0) {
                // The error is shown before throwing, so callers that only catch the exception
                // still leave the message visible.
                this.getNavigator().showError(initialSelectionLabel);
                throw new ValidationException(initialSelectionLabel);
            }
        }
        // Reached only when every item has a selection; an empty FilterSet always passes.
        this.getNavigator().clearError();
    }

    private void setup(OptionsWizardState context, feature.wizard.WizardNavigator navigator)
    {
        setNavigator(navigator);

        this.context = context;
        this.activeRows = context.getCombo().getCenterHandle();
        this.rowSource = context.getComboContext();
        this.filterSet = new FilterSet();
        // The context's handler is saved before the filter panel replaces it a few steps below;
        // reversing the order would lose the handler that apply and reset put back.
        this.savedValueHandler = this.rowSource.getValueHandler();
        this.filterSet.setItems(this.rowSource.getItems());
        // Filter changes made while the page is open go to a listener bound to this page and the
        // wizard state.
        context.getFilters().getListenerHolder().setListener(new FilterSelectionListener(this, context));
        this.rowSource.setValueHandler(this.filterPanel);
        this.filterPanel.reload();
        SpreadHelper.refreshLayout(this.panel);
    }

    private void apply(OptionsWizardState context) throws ValidationException
    {
        validateSelections();
        // If validation above throws, none of this runs: the panel stays installed as value
        // handler and the page stays active.
        this.rowSource.setValueHandler(this.savedValueHandler);
        // Replaces the selection listener installed in setup.
        context.getFilters().getListenerHolder().setListener(new FilterSelectionCleanup(this));
        reset();
        finish();
    }

    private void reset()
    {
        // Restores the saved handler as well, so reset alone undoes setup; it needs a prior setup
        // because rowSource is dereferenced.
        this.rowSource.setValueHandler(this.savedValueHandler);
        this.savedValueHandler = null;
        this.activeRows = null;
        this.rowSource = null;
        this.context = null;
        // An empty FilterSet rather than null, so filtersOf still returns a usable set and
        // validation passes trivially after reset.
        this.filterSet = new FilterSet();

        this.filterPanel.reload();
    }

    static FilterSelectionPage getInstance()
    {
        return instance;
    }

    static void setupFrom(FilterSelectionPage page, OptionsWizardState context, feature.wizard.WizardNavigator navigator) {
        page.setup(context, navigator);
    }

    static void applyFrom(FilterSelectionPage page, OptionsWizardState context) throws ValidationException {
        page.apply(context);
    }

    static ThreadStateGuard nextPageOf(FilterSelectionPage page) {
        return page.nextPage();
    }

    static boolean isValidOf(FilterSelectionPage page) {
        return page.isPageValid();
    }

    static void resetOf(FilterSelectionPage page) {
        page.reset();
    }

    static FilterSet filtersOf(FilterSelectionPage page)
	{
        return page.filterSet;
    }

    static ComboCenterHandle rowsOf(FilterSelectionPage page) {
        return page.activeRows;
    }

    static String getLabel() {
        return initialSelectionLabel;
    }
}
