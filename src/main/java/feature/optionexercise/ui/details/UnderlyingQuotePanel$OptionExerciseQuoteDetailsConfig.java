/*
 * Read-only quote details configuration for the option exercise view. It registers under the
 * OPTION_EXERCISE_QUOTE_DETAILS configuration type, serves a layout built from the matching layout
 * key, and reports itself as not editable.
 */
package feature.optionexercise.ui.details;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

import trader.configuration.data.ConfigurationType;
import trader.quotedetails.QuoteDetailsConfig;

class UnderlyingQuotePanel$OptionExerciseQuoteDetailsConfig extends QuoteDetailsConfig {
    /**
     * Created when the object is initialised, so each instance keeps one layout and getLayout
     * returns that same object every time.
     */
    private Layout m_newLayout = LayoutKeys.OPTION_EXERCISE_QUOTE_DETAILS.createLayout();

    @Override
    public Layout getLayout() {
        return this.m_newLayout;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    private UnderlyingQuotePanel$OptionExerciseQuoteDetailsConfig() {
        super(ConfigurationType.OPTION_EXERCISE_QUOTE_DETAILS);
    }

    /**
     * The marker is unused; it only gives package code a way to call the private constructor.
     */
    UnderlyingQuotePanel$OptionExerciseQuoteDetailsConfig(AccessMarkerB marker) {
        this();
    }
}
