package jclient.page;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Where a cell tooltip is placed, in the coordinates of the component that shows it.
 */
public enum TimestampAndTooltipColumn$TooltipLocationStrategy {
    /** Just below and right of the mouse. */
    CLOSE_TO_MOUSE,
    /** Under the component, at the mouse's x. */
    BELOW_COMPONENT;

    /** Pixels between the mouse and the tooltip. */
    private static final int OFFSET = 16;

    /** The tooltip's place for the mouse event over the component. */
    public Point locate( MouseEvent e, Component component) {
        Point p = SwingUtilities.convertPoint( e.getComponent(), e.getPoint(), component);
        if ( this == BELOW_COMPONENT) {
            return new Point( p.x, component.getHeight());
        }
        return new Point( p.x + OFFSET / 2, p.y + OFFSET);
    }
}
