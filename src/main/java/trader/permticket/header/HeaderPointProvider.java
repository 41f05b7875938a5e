package trader.permticket.header;

import java.awt.Component;
import java.awt.Point;
import java.util.List;

/** Gives the points of a component the ticket header lines up with. */
public interface HeaderPointProvider
{
    List<Point> getPoints(Component component);
}
