package scanner.sidecar;

/**
 * A column of components from top to bottom, each at its preferred width and aligned left, so
 * titles and buttons keep their natural size.
 */
public class ColumnLayout extends StackLayout {

    public ColumnLayout() {
        super(0, false);
    }
}
