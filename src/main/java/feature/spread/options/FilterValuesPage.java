/*
 * Singleton wizard page where the user chooses the values of each filter, with the number of
 * resulting combinations limited by the combo context. setup rebuilds the context, fills an option
 * set from the wizard's FilterSet, lays the rows out in a form and attaches a change listener.
 * apply validates, may narrow rows to their first value to get under the limit, writes the chosen
 * values back into the wizard state and drops the session. nextPage picks the initial selection
 * step, the pivot filters step or none, depending on what the option set reports.
 */
package feature.spread.options;

import feature.spread.SpreadHelper;
import feature.spread.ThreadStateGuard;
import feature.wizard.WizardNavigator;

import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BoxLayout;

import jalrorio.OptionRow;
import jalrorio.FilterSet;
import jalrorio.ComboContext;

import trader.common.ComponentUtils;
import trader.common.ValidationException;
import trader.common.tag.Tags;
import trader.common.ui.FormPanel;

public class FilterValuesPage extends feature.wizard.WizardPage
{

    private final FormPanel filterList;
    /**
     * Combo context of the current pass, set in setup and nulled by apply or clearOf; the limit
     * check in validateSelections dereferences it, so it needs setup to have run.
     */
    private ComboContext session;
    private final OptionSet rowHolder;
    public static final ThreadStateGuard defaultOption;
    private final ActionListener changeListener;
    private final static FilterValuesPage instance;

    static
    {
        defaultOption = new DefaultOption();
        instance = new FilterValuesPage();
    }

    private FilterValuesPage()
    {
        super(Tags.FILTER_VALUES_TITLE.getText());
        this.filterList = new FormPanel();
        this.rowHolder = new OptionSet();
        this.changeListener = new ChangeHandler(this);
        this.getPanel().setLayout(new BoxLayout(this.getPanel(), BoxLayout.PAGE_AXIS));
        this.getPanel().add(ComponentUtils.createSpacer());
        this.getPanel().add(this.filterList);
        this.getPanel().add(ComponentUtils.createSpacer());
    }

    private void refresh()
    {
        try
        {
            this.validateSelections();
            this.getNavigator().clearError();
        }
        catch(ValidationException e)
        {
            this.getNavigator().showError(e.getUserMessage());
        }
    }

    private void setup(final OptionsWizardState context, final WizardNavigator navigator)
    {
        this.session = context.getComboContext();
        final FilterSet filterSet = context.getFilterSet();
        // The listener is detached before the old rows are cleared and attached again only after
        // the new rows are laid out.
        this.rowHolder.detachListeners(this.changeListener);
        this.filterList.clearRows();
        this.session.rebuild();
        filterSet.fillOptions(this.rowHolder, this.session);
        final StringBuffer buffer = new StringBuffer(Tags.FILTER_VALUES_TITLE.getText());
        // The display name follows the title text directly; no separator is added here.
        buffer.append( context.getCombo().getDisplayName());
        navigator.setHeader(buffer.toString());
        this.rowHolder.layoutRows(this.filterList, context.getFilters());
        this.rowHolder.addListeners(this.changeListener);
        SpreadHelper.refreshLayout(this.filterList);
        this.setNavigator(navigator);
    }

    private void apply(final OptionsWizardState context)
        throws ValidationException
    {
        this.validateSelections();
        this.refreshOf();
        // Runs after refreshOf, so any narrowing to first values is what gets written into the
        // wizard state.
        this.rowHolder.applyFilters(context.getFilterSet(),context.getFilters());
        this.rowHolder.detachListeners(this.changeListener);
        this.clearSession();
        this.finish();
    }

    private void clearSession()
    {
        this.session = null;
    }

    private void validateSelections()
        throws ValidationException
    {
        // A fixed selection skips the limit check entirely. Otherwise a context over its limit
        // fails; a limit of 500, for example, yields the TOO_MANY_COMBINATIONS message formatted
        // with "500".
        boolean post = this.rowHolder.isSelectionFixed();
        if(post)
        {
            return;
        }
        post = this.session.isOverLimit();
        if(post)
        {
            throw new ValidationException(Tags.TOO_MANY_COMBINATIONS.format(new String[]{"" + this.session.getLimit()}));
        }
    }

    /**
     * When the combinations exceed the limit, narrows every row to its first value
     * and fails if the limit is still exceeded.
     */
    private void refreshOf() throws ValidationException {
        // apply calls validateSelections first, which already rejects an over-limit session unless
        // the selection is fixed, so when reached from apply this narrowing runs only for a fixed
        // selection.
        if(session.isOverLimit())
        {
            ArrayList<Object> hisPerfNames = new ArrayList<Object>();
            ArrayList hisComboCenters = this.rowHolder.getRows();
            for(int i = 0; i < hisComboCenters.size(); i++)
            {
                OptionRow hisPerfRow  = (OptionRow) hisComboCenters.get(i);
                // Each row's previous selection is kept at the same index so it can be put back if
                // narrowing is not enough; every row needs at least one value for get(0).
                hisPerfNames.add(hisPerfRow.getSelectedValues());
                Object[] hisPerfValues = {hisPerfRow.getValues().get(0)};
                hisPerfRow.setSelectedValues(hisPerfValues);

            }
            // Rebuilt so the second limit check works against the narrowed selections.
            session.rebuild();

            if(session.isOverLimit())
            {
                // Narrowing was not enough, so the selections are put back and the context is
                // rebuilt again to match the rows before the error is raised. When narrowing
                // succeeds, each row keeps only its first value.
                for(int i = 0; i < hisComboCenters.size(); i++)
                {
                    ((OptionRow) hisComboCenters.get(i)).setSelectedValues((Object[]) hisPerfNames.get(i));
                }
                session.rebuild();
                throw new ValidationException(Tags.TOO_MANY_COMBINATIONS.format(new String[]{"" + session.getLimit()}),this);
            }
        }
    }

    private ThreadStateGuard nextPage()
    {

        try
        {
            this.validateSelections();
        }
        catch(Exception e)
        {
            return null;
        }
        // The order of checks sets precedence: when both an initial selection and pivot filters
        // are needed, the initial selection step is returned.
        boolean next = this.rowHolder.needsInitialSelection();

        if(next)
        {
            return FilterSelectionPage.selectionOption;
        }
        next = this.rowHolder.needsPivotFilters();
        if(next)
        {
            return PivotFiltersPage.defaultOption;
        }
        return null;
    }

    private boolean isPageValid()
    {
        try
        {
            this.validateSelections();
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    static FilterValuesPage getInstance()
    {
        return instance;
    }

    static void setupFrom(FilterValuesPage page, OptionsWizardState context, WizardNavigator navigator) {
        page.setup(context, navigator);
    }

    static void applyFrom(FilterValuesPage page, OptionsWizardState context) throws ValidationException {
        page.apply(context);
    }

    static ThreadStateGuard nextPageOf(FilterValuesPage page) {
        return page.nextPage();
    }

    static boolean isValidOf(FilterValuesPage page) {
        return page.isPageValid();
    }

    static void clearOf(FilterValuesPage page) {
        page.clearSession();
    }

    /**
     * Calls refresh, which only revalidates and updates the error message; it does not run the
     * private narrowing refreshOf.
     */
    static void refreshOf(FilterValuesPage page) {
        page.refresh();
    }
}
