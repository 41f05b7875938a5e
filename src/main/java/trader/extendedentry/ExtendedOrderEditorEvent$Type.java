package trader.extendedentry;

/** What changed in the extended order editor. */
public enum ExtendedOrderEditorEvent$Type
{
    /** The order being edited changed. */
    ORDER_MODIFIED,
    /** The combo of the order changed. */
    COMBO_CHANGED,
    /** The columns of the editor changed. */
    LAYOUT_CHANGED,
    /** The sort order of the columns changed. */
    SORT_CHANGED,
    /** New market data arrived for the contract. */
    QUOTE_DATA_CHANGED,
    /** The editor asks its window to fit its size. */
    RESIZE_REQUEST
}
