package veldaren;

import java.awt.Color;

import javax.swing.Icon;

/**
 * How an expandable panel looks and reacts: its icons, colors and click behavior.
 */
public interface ExpandablePanelConfig extends ISpringExpandablePanelConfig {

    /** Whether a click on the header expands or collapses the panel. */
    boolean isExpandCollapseByClickEnabled();

    boolean showExpnadCollapseIcon();

    /** Whether the icon shows also while the mouse is not over the header. */
    boolean showExpnadCollapseIconAlways();

    boolean showExpandCollapseBorder();

    /** Whether only a collapsed panel is highlighted under the mouse. */
    boolean highlightCollapsedOnly();

    Color colorBg();

    /** The header background. */
    Color msgBg();

    /** The header background while the mouse is over it. */
    Color msgHooverBg();

    /** The header text color while the panel is open. */
    Color openLabelFg();

    /** The color of the line under the header. */
    Color lineColorBg();

    Icon expandedIcon();

    Icon collapsedIcon();

    /** Whether an expanded panel scrolls itself into view. */
    boolean supportsAutoScrollToVisible();
}
