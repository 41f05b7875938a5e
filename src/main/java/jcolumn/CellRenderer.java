/*
 * Lays out a cell's labels and tick dot behind an interface whose defaults do nothing: text comes
 * back null, counts come back zero, and setters and painting are no-ops. Implementations override
 * only what they support. The shorter addText overloads fill in defaults until they reach the
 * abstract four-argument form. The tick-dot overloads pass their argument up through wider
 * parameter types until it reaches the provider form.
 */
package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import veldaren.layout.LineScaleAwareLayout.Alignment;

import qmor.tickdot.TickDotLocation;
import qmor.tickdot.TickDotProvider;
import qmor.tickdot.TickDotStyle;
import qmor.tickdot.TickDotType;

/**
 * Renders the labels and the tick dot of a table cell.
 */
public interface CellRenderer  {

	/**
	 * Keys under which a cell's icon tooltip text or its TooltipProvider is stored.
	 */
	public static final String ICON_TOOLTIP = "iconTooltip";
	public static final String ICON_TOOLTIP_PROVIDER = "iconTooltipProvider";

	public static final String CHECK_TOOLTIP_NEAR_BORDER = "CHECK_TOOLTIP_NEAR_BORDER";

	public JLabel addText(final String text, Icon wArrowIcon, String toolTip, Alignment firstColumnAlignment);
	public JLabel addText(final String text, final Icon wArrowIcon, TooltipProvider toolTip, Alignment firstColumnAlignment);

    /**
     * Missing arguments are filled from the right. addText("Bid") reaches addText("Bid", null,
     * null, Alignment.LEFT) after three calls, with no icon, no tooltip and left alignment.
     */
    default JLabel addText(final String text, final Icon wArrowIcon, String toolTip) {
        return addText(text, wArrowIcon, toolTip, Alignment.LEFT);
    }
    default JLabel addText(String text, Icon arrowIcon) {
		return addText(text, arrowIcon, null);
	}
    default JLabel addText(String text) {
		return addText(text, (Icon) null);
	}
    default String getText() {
		return null;
	}
    default boolean hasCustomFields() {
		return false;
	}
	public void clear();
    default JPanel panel() {
		return null;
	}
    default int getComponentCount() {
		return 0;
	}
    /**
     * A new empty array is returned on each call, so callers can loop over the result without a
     * null check.
     */
    default Component[] getComponents() {
		return new Component[0];
	}
    default void setBorder(Border border) {
	}
    default void setText(String text) {
	}
    default void setForeground(Color foreground) {
	}
    default void setBackground(Color background) {
	}
    default void doLayout() {
	}
    default void setBounds(Rectangle rectangle) {
	}
    default void addMouseListener(MouseListener mouseListener) {
	}
    default void setTickDotState(Color cellBackground, TickDotLocation leftClassification, TickDotProvider left) {
	}
    /** Narrower overloads hand on to the wider one unless a renderer overrides them. */
    default void setTickDotState(Color cellBackground, TickDotLocation leftClassification, TickDotStyle left) {
		// The cast is what steers the call to the wider overload; passing left uncast would
		// resolve to this same method and recurse without end.
		setTickDotState(cellBackground, leftClassification, (TickDotProvider) left);
	}
    default void setTickDotState(Color cellBackground, TickDotLocation leftClassification, TickDotType left) {
		setTickDotState(cellBackground, leftClassification, (TickDotStyle) left);
	}
    /**
     * Reports no tick-dot state by default, matching the no-op setters above it.
     */
    default boolean hasTickDotState() {
		return false;
	}
    default void renderTickDot() {
	}
}
