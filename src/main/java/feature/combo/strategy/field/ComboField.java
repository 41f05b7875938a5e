package feature.combo.strategy.field;

import feature.combo.strategy.ComboStrategy;

/**
 * One input of a strategy the server evaluates: the key it is sent under and its value for the
 * strategy at the time of the request.
 */
public abstract class ComboField {

    /** The key the value is sent under. */
    public abstract String getKey();

    /** The value for the strategy as sent; null when there is none yet, and then it is left out. */
    public abstract String getValue(ComboStrategy strategy);
}
