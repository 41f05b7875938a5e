/*
 * Singleton wizard page for editing the row and column pivot filters. setup records the wizard
 * state and rebuilds the container, adding a FilterRow for each pivot filter that has more than
 * one entry. apply writes back only the filters that got a panel and then finishes. The step after
 * this page depends on whether the state uses direct selection.
 */
package feature.spread.options;

import feature.spread.ThreadStateGuard;
import feature.wizard.WizardNavigator;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import jalrorio.FilterSet;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

/**
 * Wizard page that chooses the row and column pivot filters.
 */
public class PivotFiltersPage extends feature.wizard.WizardPage
{

    private JPanel container;
    /**
     * Step object that the other pages' nextPage returns to lead to this page.
     */
    public static final ThreadStateGuard defaultOption;
    private final static PivotFiltersPage instance;
    private FilterRow rowPanel;
    private FilterRow columnPanel;
    private OptionsWizardState source;

    static
    {
        defaultOption = new PivotFiltersStep();
        instance = new PivotFiltersPage();
    }

    private PivotFiltersPage()
    {
        super(Tags.PIVOT_FILTERS_TITLE.getText());
        this.container = new JPanel();
        container.setLayout(new BoxLayout(container, BoxLayout.PAGE_AXIS));
        getPanel().setLayout(new BoxLayout(getPanel(), BoxLayout.PAGE_AXIS));
        getPanel().add(container);
    }



    private ThreadStateGuard nextPage()
    {

        // Needs a prior setup, since source is only set there. Direct selection leads to the
        // initial selection step, anything else to the filter values step.
        if(this.source.isDirectSelection())
        {
            return FilterSelectionPage.selectionOption;
        }
        else
        {
            return FilterValuesPage.defaultOption;
        }
    }

    private void setup(OptionsWizardState hisSource, WizardNavigator hisWizardNavigator)
    {

        this.source = hisSource;
        final OptionFilters filters = hisSource.getFilters();
        final FilterSet filterSet = hisSource.getFilterSet();
        // rowPanel and columnPanel are reset here. A panel from an earlier setup does not stay set
        // when its count is now 1 or less.
        rowPanel = null;
        columnPanel = null;
        container.removeAll();
        // A filter with a count of 1 or less gets no panel; a row filter of count 1 and a column
        // filter of count 3 show only the column panel.
        if(filters.getRowFilter().count() > 1)
        {
            rowPanel = new FilterRow(filterSet.getItems(), filters.getRowFilter(), PivotMarker.ROW);
           this.container.add(rowPanel);
           container.add(ComponentUtils.createFiller());
        }
        if(filters.getColumnFilter().count() > 1)
        {
            columnPanel = new FilterRow(filterSet.getItems(), filters.getColumnFilter(),PivotMarker.COLUMN );
            this.container.add(columnPanel);
            container.add(ComponentUtils.createFiller());
        }
        this.setNavigator(hisWizardNavigator);
    }

    private void apply(OptionsWizardState source)
    {
        // A filter without a panel keeps its current value in the wizard state; a filter with a
        // panel is replaced by that panel's filter.
        if(rowPanel != null)
        {
            source.getFilters().setRowFilter(rowPanel.getFilter());
        }
        if(columnPanel != null)
        {
            source.getFilters().setColumnFilter(columnPanel.getFilter());
        }
        finish();
    }

    static PivotFiltersPage getInstance()
    {
        return instance;
    }

    static void setupFrom(PivotFiltersPage page, OptionsWizardState source, WizardNavigator navigator) {
        page.setup(source, navigator);
    }

    static void applyFrom(PivotFiltersPage page, OptionsWizardState source) {
        page.apply(source);
    }

    static ThreadStateGuard nextPageOf(PivotFiltersPage page) {
        return page.nextPage();
    }
}
