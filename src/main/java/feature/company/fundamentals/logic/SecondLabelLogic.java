package feature.company.fundamentals.logic;

/**
 * Text of a quote zone's second label: the absolute change.
 */
public class SecondLabelLogic extends ChangeAbsoluteFormatter {
}
