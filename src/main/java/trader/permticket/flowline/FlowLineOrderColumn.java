package trader.permticket.flowline;

/** An order column that the flow line order entry shows and edits. */
public interface FlowLineOrderColumn extends IFlowLineOrderColumn
{
}
