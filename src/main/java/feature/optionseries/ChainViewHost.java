package feature.optionseries;

import feature.optionchain.ui.ChainView;

/**
 * A series table as the strategy parts see it: the view support that draws the strategy being
 * built over the table's rows.
 */
public interface ChainViewHost {

    /** The view support of the table; its quantities show the strategy being built. */
    ChainView customViewSupport();
}
