package veldaren.layout;

/**
 * A line layout along an axis with a fixed separator between the children, for subclasses that
 * place some children themselves (e.g. one docked at the bottom).
 */
public class BasicLineLayout extends LineLayout
{
    private final int separatorSize;

    public BasicLineLayout(LineLayout$Axis axis, int separatorSize)
    {
        super(axis, separatorSize);
        this.separatorSize = separatorSize;
    }

    /** The space between two children. */
    public int getSeparatorSize()
    {
        return separatorSize;
    }
}
