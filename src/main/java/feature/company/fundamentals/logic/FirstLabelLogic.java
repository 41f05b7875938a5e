package feature.company.fundamentals.logic;

/**
 * Text of a quote zone's first label: the price, as the regular price formatter gives it.
 */
public class FirstLabelLogic extends RegularPriceFormatter {
}
