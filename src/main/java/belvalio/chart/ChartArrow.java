package belvalio.chart;

import java.awt.geom.Point2D;
import java.io.Serializable;

import belvalio.chart.TwsChartAnnotation.ArrowType;

/**
 * The head drawn at one end of a chart line: its kind (open lines or a filled triangle) and size.
 * Before it is drawn it is given its tip (origin) and the direction of the line; update() then
 * works out the two barb points, which also serve to pick the head with the mouse.
 */
public class ChartArrow implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** Length of a barb, in pixels. */
  public static final double DEFAULT_LENGTH = 10;
  /** Angle between a barb and the line, in radians (25 degrees). */
  public static final double DEFAULT_SPREAD = Math.toRadians(25);

  private ArrowType type;
  private double length = DEFAULT_LENGTH;
  private double spread = DEFAULT_SPREAD;
  private boolean temporary;

  private transient boolean selected;
  private transient Point2D origin;
  private transient double angle;
  private transient Point2D leftPoint;
  private transient Point2D rightPoint;

  public ChartArrow(ArrowType type)
  {
    this.type = type == null ? ArrowType.SOLID : type;
  }

  /** A copy of the head's kind, size and temporary flag, not yet placed. */
  public ChartArrow copy()
  {
    ChartArrow copy = new ChartArrow(type);
    copy.length = length;
    copy.spread = spread;
    copy.temporary = temporary;
    return copy;
  }

  public ArrowType getType()
  {
    return type;
  }

  public void setType(ArrowType type)
  {
    this.type = type == null ? ArrowType.SOLID : type;
  }

  public double getLength()
  {
    return length;
  }

  public void setLength(double length)
  {
    this.length = Math.max(1, length);
  }

  /** Whether the head is only being previewed, e.g. while the user picks a style; it is drawn outlined. */
  public boolean isTemporary()
  {
    return temporary;
  }

  public void setTemporary(boolean temporary)
  {
    this.temporary = temporary;
  }

  public boolean isSelected()
  {
    return selected;
  }

  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }

  /** The tip of the head, in pixels. */
  public void setOrigin(Point2D origin)
  {
    this.origin = origin;
  }

  public Point2D getOrigin()
  {
    return origin;
  }

  /** The direction the line runs away from the tip, in radians. */
  public void setAngle(double angle)
  {
    this.angle = angle;
  }

  /** Works out the barb points from the tip, the direction, the length and the spread. */
  public void update()
  {
    if (origin == null)
    {
      leftPoint = null;
      rightPoint = null;
      return;
    }
    leftPoint = new Point2D.Double(origin.getX() + length * Math.cos(angle + spread),
        origin.getY() + length * Math.sin(angle + spread));
    rightPoint = new Point2D.Double(origin.getX() + length * Math.cos(angle - spread),
        origin.getY() + length * Math.sin(angle - spread));
  }

  public Point2D getLeftPoint()
  {
    return leftPoint;
  }

  public Point2D getRightPoint()
  {
    return rightPoint;
  }

  /** The first barb point, where the mouse can pick the head; null before it was drawn. */
  public Point2D getFirstPoint()
  {
    return leftPoint;
  }

  /** The second barb point; null before it was drawn. */
  public Point2D getSecondPoint()
  {
    return rightPoint;
  }
}
