package feature.optionchain.ui;

/**
 * The view support a chain table is set up with when it is made: the support that draws the
 * strategy being built over its rows.
 */
public interface ChainViewConfig extends OptionChainViewBase {
}
