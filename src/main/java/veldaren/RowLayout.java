package veldaren;

/**
 * The toolkit's label, field and status row layout.
 */
public class RowLayout extends twslaunch.veldaren.RowLayout {

    public RowLayout() {
        super();
    }
}
