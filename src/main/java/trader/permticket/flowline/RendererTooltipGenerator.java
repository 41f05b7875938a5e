package trader.permticket.flowline;

import jcolumn.AwayConnectionListener;
import trader.common.tag.Tag;

/** A flow line column that draws its cell with a renderer of its own and a decoration. */
public interface RendererTooltipGenerator
{
    /** The renderer of the column's cell. */
    AwayConnectionListener getCellRenderer();

    /** The label of the column. */
    Tag getTag();

    IFlowLineOrderColumn.FlowLineDecoration getDecoration();
}
