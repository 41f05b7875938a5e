package veldaren.plaf.blade;

/**
 * What one tab of a blade tab strip shows: its title and tooltip, and whether it is the
 * selected tab.
 */
public class BladeTabInfo {

    private volatile String title;
    private volatile String tooltip;
    private volatile boolean selected;

    public BladeTabInfo(String title, String tooltip) {
        this.title = title == null ? "" : title;
        this.tooltip = tooltip;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    /** The tooltip; null for none. */
    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
