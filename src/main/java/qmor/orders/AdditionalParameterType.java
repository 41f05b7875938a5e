package qmor.orders;

/**
 * How an order column takes part in the additional parameters of an order row: whether it is
 * listed, and on what condition.
 */
public enum AdditionalParameterType
{
    /** Never listed. */
    EXCLUDE,
    /** Listed where the row's resolved attributes hold the column's attribute. */
    FILTERED,
    /** Listed where the column has a value for the row. */
    APPLIED_NA,
    /** Listed where the column can be edited for the row. */
    EDITABLE,
    /** Listed where the column can be edited or has a value. */
    FILTERED_NA,
    /** Listed where the column's boolean value is set. */
    INCLUDE_IF_BOOLEAN_SET,
    /** Listed where the column can be edited. */
    INCLUDE_IF_EDITABLE,
    /** Listed where the column has a value. */
    INCLUDE_IF_NOT_NULL,
    /** Listed where the column has a value or can be edited. */
    INCLUDE_IF_NOT_NULL_OR_EDITABLE
}
