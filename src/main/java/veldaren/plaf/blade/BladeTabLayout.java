package veldaren.plaf.blade;

/**
 * How a blade tab strip lays out its tabs: which tab is selected, and the padding around a tab's
 * title.
 */
public class BladeTabLayout {

    /** Pixels left and right of a tab's title. */
    public static final int DEFAULT_PADDING = 8;

    private volatile int selectedIndex = -1;
    private final int padding;

    public BladeTabLayout() {
        this(DEFAULT_PADDING);
    }

    public BladeTabLayout(int padding) {
        this.padding = Math.max(0, padding);
    }

    /** The index of the selected tab; -1 for none. */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /** Pixels left and right of a tab's title. */
    public int getPadding() {
        return padding;
    }
}
