package veldaren.layout;

/**
 * A line layout along a given axis that remembers its axis and gap, so panels can ask which way
 * their children run.
 */
public class AxisLineLayout extends LineLayout
{
    private final LineLayout$Axis axis;
    private final int gap;

    public AxisLineLayout(LineLayout$Axis axis, int gap)
    {
        super(axis, gap);
        this.axis = axis;
        this.gap = gap;
    }

    /** The axis the children are laid along. */
    public LineLayout$Axis getAxis()
    {
        return axis;
    }

    /** The gap between two children. */
    public int getGap()
    {
        return gap;
    }

    /** True when the children form a row. */
    public boolean isHorizontal()
    {
        return axis == LineLayout$Axis.X;
    }
}
