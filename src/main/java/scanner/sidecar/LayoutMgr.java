package scanner.sidecar;

/**
 * Makes the layouts of the sidecar scanner's sections, so every section stacks its rows alike.
 */
public class LayoutMgr {
    /** Gap between the rows of a section. */
    private final int rowGap;

    public LayoutMgr(int rowGap) {
        this.rowGap = rowGap;
    }

    /** The layout of a header: rows stacked without gaps. */
    public SidecarLayout createHeaderLayout() {
        return new SidecarLayout();
    }

    /** The layout of a section's rows: stacked with the manager's row gap. */
    public StackLayout createSectionLayout() {
        return new StackLayout(rowGap);
    }
}
