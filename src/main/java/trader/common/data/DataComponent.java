package trader.common.data;

/**
 * A component that shows the rows of a data model, e.g. a quote table.
 */
public interface DataComponent
{
}
