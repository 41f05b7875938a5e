package scanner.sidecar;

/**
 * The layout of a sidecar header: its rows stacked without gaps, each filling the sidecar's width.
 */
public class SidecarLayout extends StackLayout {

    public SidecarLayout() {
        super(0);
    }
}
