package feature.indicator.quotedetail;

/**
 * An indicator a group column draws in its cell beside its values, such as the bar of a price
 * range; the group fills it with a row's data before it is drawn or described.
 */
public interface IndicatorBase {

    /** Whether the indicator has a value to draw. */
    boolean hasValue();

    /** The indicator's value as text, e.g. for its tooltip; null without a value. */
    String describe();
}
