package feature.company.fundamentals.logic;

/**
 * Text of a quote zone's third label: the percent change.
 */
public class ThirdLabelLogic extends ChangePercentFormatter {
}
