package trader.common.data;

/**
 * A component that shows the rows of a data model, e.g. a quote table, and deletes the selected
 * ones on request.
 */
public interface DataComponent extends TableDataSource
{
}
