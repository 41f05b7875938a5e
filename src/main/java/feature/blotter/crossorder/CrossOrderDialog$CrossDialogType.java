package feature.blotter.crossorder;

/**
 * Kind of cross a cross-order dialog enters: stock crosses get the stock ticket layout, option
 * crosses the option one.
 */
public enum CrossOrderDialog$CrossDialogType {
    STOCKCROSS,
    OPTIONCROSS
}
