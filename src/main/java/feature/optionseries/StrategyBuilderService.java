package feature.optionseries;

import feature.spreadbuilder.SpreadBuilder;

import trader.option.combo.ComboContext;

/**
 * The strategy builder an option series view builds its strategies in: the builder holding the
 * legs, and its order panel with the combo being priced.
 */
public interface StrategyBuilderService {

    /** The builder holding the legs; null before one was made. */
    SpreadBuilder getBuilder();

    /** The order panel of the builder, pricing the combo of its legs. */
    default OrderPanel getOrderPanel() {
        SpreadBuilder builder = getBuilder();
        return builder == null ? null : builder::getCombo;
    }

    /** The order panel of a strategy builder, as the series tables read it. */
    interface OrderPanel {

        /** The combo being priced, with its legs and their quotes. */
        ComboContext getComboContext();
    }
}
