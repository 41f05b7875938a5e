package trader.permticket.flowline;

/** An order column that the flow line shows with an editor of its own. */
public interface FlowLineOrderColumn2 extends IFlowLineOrderColumn
{
}
