package trader.permticket.flowline;

/** A column that can be shown as a cell of the flow line order entry. */
public interface IFlowLineOrderColumn
{
    /** What the flow line draws beside the cell value. */
    enum FlowLineDecoration
    {
        NONE,
        /** An arrow that opens a list of choices. */
        CHOICE_ARROW
    }

    /** The decoration of the column's cell in the flow line; none by default. */
    default FlowLineDecoration getFlowLineDecoration()
    {
        return FlowLineDecoration.NONE;
    }
}
