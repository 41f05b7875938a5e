package twslaunch.veldaren;

/**
 * Stacks the children in a given number of columns, top to bottom, the last column optionally
 * stretched to the container's width.
 */
public class StackLayout extends ColumnLayout {

    public StackLayout(int columns, boolean stretchLast) {
        super(columns, stretchLast);
    }
}
