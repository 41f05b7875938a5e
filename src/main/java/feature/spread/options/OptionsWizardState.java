package feature.spread.options;

import feature.spread.SpreadBuilderState;

import jalrorio.ComboContext;
import jalrorio.FilterSet;

/**
 * The state the options spread wizard carries from page to page: the combo being built, the
 * combinations of its filter rows, the filters chosen so far and how the spreads are laid out.
 */
public interface OptionsWizardState extends SpreadBuilderState {

    /** The combo the spreads are built for. */
    SpreadCombo getCombo();

    /** The combinations of the filter rows' values, rebuilt as the selections change. */
    ComboContext getComboContext();

    /** The filter rows of the combo. */
    FilterSet getFilterSet();

    /** The filters chosen so far, with the pivot filters. */
    OptionFilters getFilters();

    /** Whether the spreads are laid out against a row and a column pivot filter. */
    boolean hasPivotFilters();

    /** Whether the combinations are picked directly, by an initial selection, after the pivot page. */
    boolean isDirectSelection();
}
