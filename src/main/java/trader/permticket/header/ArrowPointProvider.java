package trader.permticket.header;

import java.awt.Point;
import java.util.List;

import javax.swing.JComponent;

/**
 * Supplies the points, in the component's coordinates, where flow line arrows are painted over a
 * component.
 */
public interface ArrowPointProvider {

    /** The arrow points for the component; empty or null when no arrow is shown. */
    List<Point> getArrowPoints(JComponent component);
}
