package feature.details.order.ui;

/**
 * How a row of the order details form is laid out: a plain row, a composite of sub-rows or one
 * of its sub-rows, a row under a title, a compact row, or a check box row.
 */
public enum RowStyle {
    DEFAULT,
    COMPOSITE,
    SUB_COMPOSITE,
    TITLED,
    COMPACT,
    CHECK_BOX
}
