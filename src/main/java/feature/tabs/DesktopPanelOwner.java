package feature.tabs;

/**
 * Owner of a tabbed desktop panel; lays the panel's window area out again when the tab bar or the
 * bottom bar changes.
 */
public interface DesktopPanelOwner {

    void relayout();
}
