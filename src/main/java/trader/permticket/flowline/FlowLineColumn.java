package trader.permticket.flowline;

import jclient.TableRow;
import trader.common.tag.Tag;

/**
 * A column the flow line shows only for the orders it applies to, under a label of its own.
 */
public interface FlowLineColumn extends IFlowLineOrderColumn
{
    /** The label of the column in the flow line; null keeps the column header. */
    default Tag getFlowLineTag()
    {
        return null;
    }

    /** True when the column applies to the order of the row; all rows by default. */
    default boolean matchesRecord(TableRow row)
    {
        return true;
    }
}
