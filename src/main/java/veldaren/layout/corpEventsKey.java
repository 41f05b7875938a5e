package veldaren.layout;

/**
 * A row layout for list items: the children side by side with a fixed gap, where a hidden child
 * keeps its place, so the row does not shift when a hover button is shown or hidden.
 */
public class corpEventsKey extends LineLayout
{
    public corpEventsKey(int gap)
    {
        super(LineLayout$Axis.X, gap);
        setSkipInvisible(false);
    }

    /** Whether the children are stretched to the height of the row. */
    public void setFill(boolean fill)
    {
        setFillCross(fill);
    }
}
