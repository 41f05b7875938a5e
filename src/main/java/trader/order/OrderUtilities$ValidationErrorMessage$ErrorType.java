package trader.order;

/**
 * Kind of an order validation error: a general one, or one where a child's quantity breaks the
 * limit its parent order sets.
 */
public enum OrderUtilities$ValidationErrorMessage$ErrorType {
    GENERAL,
    PARENT_VIOLATION;
}
