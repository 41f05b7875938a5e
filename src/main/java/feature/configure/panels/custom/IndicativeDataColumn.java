package feature.configure.panels.custom;

/**
 * A row of a product group definition table, which offers a choice only in the columns of the
 * product types it supports.
 */
public interface IndicativeDataColumn {

    /** Whether the row offers a choice for the column's product type. */
    boolean supports(ClosePriceExplanationColumn column);
}
