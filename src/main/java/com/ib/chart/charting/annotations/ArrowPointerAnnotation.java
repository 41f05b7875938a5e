/*
 * Draws a pointer arrow at a domain x value, anchored on the range axis's lower bound, with a text
 * label above it and a padded hotspot that carries an HTML-wrapped tooltip. draw first asks
 * isDrawable whether the chart's draw mode allows it and checks that x lies in the domain range.
 * computeAnchorPoint then places the anchor, drawArrowFromPoint and drawArrow paint the shaft and
 * head, drawLabel paints the text, and addTextEntity with addEntity registers the hotspot with
 * JFreeChart's entity collection and with the chart's hotspot registry. getElementBounds repeats
 * draw's label placement so that layout code sees the rectangle that is actually painted. One
 * observer can be stored and is notified on attach and detach.
 */
package com.ib.chart.charting.annotations;

import com.ib.chart.charting.Chart;
import com.ib.chart.charting.DefinitionSource;
import com.ib.chart.charting.plot.ChartXYPlot;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jutils.StringUtils;
import jutils.CalendarDate;
import jutils.pattern.Observer;
import jutils.pattern.Subject;

import org.jfree.chart.annotations.XYPointerAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.entity.XYAnnotationEntity;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.text.TextUtilities;
import org.jfree.ui.RectangleEdge;

public class ArrowPointerAnnotation
  extends XYPointerAnnotation
  implements DefinitionSource, ElementBoundsProvider, Subject<ArrowPointerAnnotation>
{
  /**
   * Plot that supplies the chart for the mode checks and the hotspot registry; its getChart() may
   * return null, and the methods below treat that case separately.
   */
  private final ChartXYPlot plotHost;
  /**
   * Chooses the extra upward shift applied to the label: 15.5 pixels when true, 5 when false.
   */
  private final boolean flipped;
  /**
   * Horizontal pixel shift added to the label position in both draw and getElementBounds; the
   * arrow itself does not move.
   */
  private double xOffset;
  /**
   * Single stored observer; attach replaces it and detach notifies it without clearing it.
   */
  private Observer<? super ArrowPointerAnnotation> observer;
  /**
   * Each method that reads this branches on whether it is null, and the null path holds the null
   * checks, the label shift and the mode logic described below. The static block leaves it null,
   * because it assigns only when a value is already present.
   */
  private static StringUtils[] guards;

  static
  {
    if (getGuards() != null) {
      setGuards(new StringUtils[3]);
    }
  }

  @Override
  public boolean isStaticMode()
  {
    return true;
  }

  @Override
  public boolean isDynamicMode()
  {
    return false;
  }

  @Override
  public Observer<? super ArrowPointerAnnotation> getObserver()
  {
    return this.observer;
  }

  protected boolean isFlipped() {
    return this.flipped;
  }

  protected int getPriority() {
    return 5;
  }

  public double getXOffset() {
    return this.xOffset;
  }

  public void setXOffset(double xOffset) {
    this.xOffset = xOffset;
  }

  protected ChartXYPlot getPlotHost() {
    return this.plotHost;
  }

  /**
   * The y value passed up is not used for placement, since computeAnchorPoint pins the anchor to
   * the range axis's lower bound. The angle 3π/2 points up the screen in Java2D, where y grows
   * downward: its cos is about 0 and its sin is -1. With tip radius 0, base radius 15, arrow
   * length 10 and width 3, the shaft runs from 15 pixels above the anchor down to it, and the head
   * ends on the anchor.
   */
  public ArrowPointerAnnotation(ChartXYPlot plotHost, String label, String toolTipText, double x, boolean flipped, Paint paint)
  {
    super(label, x, 0.0D, 4.71238898038469D);

    this.flipped = flipped;
    this.plotHost = plotHost;

    setTipRadius(0.0D);
    setBaseRadius(15.0D);
    setArrowLength(10.0D);
    setArrowWidth(3.0D);
    setFont(PointerAnnotationStyle.getLabelFont());
    setArrowPaint(paint);
    setPaint(paint);
    setToolTipText(toolTipText);
  }

  public boolean isCustomEntity() {
    return false;
  }

  /**
   * With guards null, a non-null argument replaces the stored observer. A null argument
   * re-notifies the observer already stored, so one must have been attached before, because
   * onAttach is called on it unconditionally.
   */
  @Override
  public void attach(Observer<? super ArrowPointerAnnotation> observer)
  {
    StringUtils[] guard = getGuards();
    Observer<? super ArrowPointerAnnotation> target = observer;
    if (guard == null) {
      if (target != null) {
        this.observer = observer;
      }
      target = this.observer;
    }
    target.onAttach(this);
  }

  /**
   * Returns quietly when no observer is stored. The reference is kept after notifying, so a later
   * attach(null) notifies the same observer again.
   */
  @Override
  public void detach()
  {
    StringUtils[] guard = getGuards();
    Observer<? super ArrowPointerAnnotation> target = this.observer;
    if (guard == null) {
      if (target == null) {
        return;
      }
      target = this.observer;
    }
    target.onDetach(this);
  }

  /**
   * Draws only when isDrawable agrees and x lies inside the domain axis range. Example, unflipped:
   * labelY = anchorY + sin(3π/2)·(15 + labelOffset) - 5 = anchorY - 20 - labelOffset, so the label
   * sits above the upper end of the shaft. getElementBounds computes the same position, and the
   * two must stay identical.
   */
  @Override
  public void draw(Graphics2D g2, XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis, ValueAxis rangeAxis, int rendererIndex, PlotRenderingInfo info)
  {
    StringUtils[] guard = getGuards();
    boolean ok = isDrawable();
    if (guard == null) {
      if (!ok) {
        return;
      }
      ok = domainAxis.getRange().contains(getX());
    }

    if (ok)
    {
      Point2D anchor = computeAnchorPoint(plot, dataArea, domainAxis, rangeAxis, new Point2D.Double());
      double anchorX = anchor.getX();
      double anchorY = anchor.getY();

      drawArrowFromPoint(g2, anchor);

      double labelX = anchorX + Math.cos(getAngle()) * (getBaseRadius() + getLabelOffset()) + this.xOffset;
      double labelY = anchorY;
      double shift = Math.sin(getAngle()) * (getBaseRadius() + getLabelOffset());
      if (guard == null) {
        labelY += shift;
        shift = this.flipped ? 15.5D : 5.0D;
      }
      labelY -= shift;

      drawLabel(g2, labelX, labelY);

      addTextEntity(g2, rendererIndex, info, labelX, labelY, 0.5D);
    }
  }

  // Checks the chart's drawing mode against the modes this annotation supports.
  private boolean isDrawable() {
    StringUtils[] guard = getGuards();
    Chart chart = this.plotHost.getChart();
    // A plot without a chart draws unconditionally, and so does a chart that ignores draw mode.
    // Otherwise a dynamic plot needs isDynamicMode and a static plot needs isStaticMode; a
    // mismatch logs a warning and suppresses drawing, so this class draws only on static plots.
    if (guard == null) {
      if (chart == null) {
        return true;
      }
      chart = this.plotHost.getChart();
    }
    boolean ignoreMode = chart.ignoresDrawMode();
    if (guard != null) {
      return ignoreMode;
    }
    if (ignoreMode) {
      return true;
    }

    boolean drawable;
    if (this.plotHost.isDynamic())
    {
      drawable = isDynamicMode();
      if (!drawable) {
        PointerAnnotationStyle.getLogger().warn("Inconsistent draw, " + getClass().getName() + " should not be drawn in dynamic mode.");
      }
      return drawable;
    }
    drawable = isStaticMode();
    if (!drawable) {
      PointerAnnotationStyle.getLogger().warn("Inconsistent draw, " + getClass().getName() + " should not be drawn in static mode.");
    }
    return drawable;
  }

  /**
   * Turns the anchor into the two shaft ends along the pointer angle. The point called tip lies
   * baseRadius from the anchor and the point called base lies tipRadius from it, so with tipRadius
   * 0 the base is the anchor itself.
   */
  protected void drawArrowFromPoint(Graphics2D g2, Point2D anchor)
  {
    double anchorX = anchor.getX();
    double anchorY = anchor.getY();
    double tipX = anchorX + Math.cos(getAngle()) * getBaseRadius();
    double tipY = anchorY + Math.sin(getAngle()) * getBaseRadius();
    double baseX = anchorX + Math.cos(getAngle()) * getTipRadius();
    double baseY = anchorY + Math.sin(getAngle()) * getTipRadius();

    drawArrow(g2, tipX, tipY, baseX, baseY);
  }

  /**
   * The hotspot is the label's rotated bounds, grown on each side by paddingScale times its size.
   * Example: a 40×10 label with scale 0.5 gains 20 pixels left and right and 5 pixels above and
   * below, giving 80×20. No entity is added when both the wrapped tooltip and the URL are null.
   */
  public void addTextEntity(Graphics2D g2, int rendererIndex, PlotRenderingInfo info, double labelX, double labelY, double paddingScale)
  {
    Rectangle2D hotspot = TextUtilities.calculateRotatedStringBounds(getText(), g2, (float)labelX, (float)labelY, getTextAnchor(), getRotationAngle(), getRotationAnchor()).getBounds2D();

    StringUtils[] guard = getGuards();
    String toolTip = getToolTipText();
    String urls = getURL();
    String str1 = toolTip;
    if (guard == null) {
      if (str1 == null) {
        str1 = urls;
      }
    }
    if (str1 == null)
    {
      return;
    }
    double widthPaddingScale = hotspot.getWidth() * paddingScale;
    double heightPaddingScale = hotspot.getHeight() * paddingScale;
    hotspot.setFrame(hotspot.getX() - widthPaddingScale, hotspot.getY() - heightPaddingScale, hotspot.getWidth() + 2.0D * widthPaddingScale, hotspot.getHeight() + 2.0D * heightPaddingScale);

    addEntity(info, hotspot, rendererIndex, toolTip, urls);
  }

  /**
   * Leaves the label's font and paint set on g2 for whatever draws next.
   */
  public void drawLabel(Graphics2D g2, double labelX, double labelY) {
    g2.setFont(getFont());
    g2.setPaint(getPaint());
    TextUtilities.drawRotatedString(getText(), g2, (float)labelX, (float)labelY, getTextAnchor(), getRotationAngle(), getRotationAnchor());
  }

  /**
   * The head is a triangle with its point at (baseX, baseY) and its back edge arrowLength further
   * along the angle, spread arrowWidth to each side at right angles. With this class's settings
   * the point is the anchor and the corners lie 10 pixels above it, 3 pixels left and right. The
   * shaft is stroked first and the head is filled over it.
   */
  public void drawArrow(Graphics2D g2, double tipX, double tipY, double baseX, double baseY)
  {
    double adjustedBaseX = baseX + Math.cos(getAngle()) * getArrowLength();
    double adjustedBaseY = baseY + Math.sin(getAngle()) * getArrowLength();
    double leftBaseX = adjustedBaseX + Math.cos(getAngle() + 1.5707963267948966D) * getArrowWidth();
    double leftBaseY = adjustedBaseY + Math.sin(getAngle() + 1.5707963267948966D) * getArrowWidth();
    double rightBaseX = adjustedBaseX - Math.cos(getAngle() + 1.5707963267948966D) * getArrowWidth();
    double rightBaseY = adjustedBaseY - Math.sin(getAngle() + 1.5707963267948966D) * getArrowWidth();

    GeneralPath arrow = new GeneralPath();
    arrow.moveTo((float)baseX, (float)baseY);
    arrow.lineTo((float)leftBaseX, (float)leftBaseY);
    arrow.lineTo((float)rightBaseX, (float)rightBaseY);
    arrow.closePath();

    g2.setStroke(getArrowStroke());
    g2.setPaint(getArrowPaint());
    g2.draw(new Line2D.Double(tipX, tipY, baseX, baseY));
    g2.fill(arrow);
  }

  /**
   * Does nothing without rendering info or an entity collection. After the entity is added, the
   * same hotspot also goes into the chart's hotspot registry under this plot's key; that second
   * step is skipped when the plot has no chart.
   */
  protected void addEntity(PlotRenderingInfo info, Shape hotspot, int rendererIndex, String toolTipText, String urlText)
  {
    StringUtils[] guard = getGuards();
    if (info == null) {
      return;
    }
    EntityCollection entities = info.getOwner().getEntityCollection();
    if (entities == null) {
      return;
    }
    entities.add(createEntity(hotspot, rendererIndex, toolTipText, urlText));
    Chart chart = this.plotHost.getChart();
    Chart target = chart;
    if (guard == null)
    {
      if (target == null) {
        return;
      }
      target = chart;
    }
    target.getHotspotRegistry().shapesFor(this.plotHost.getPlotKey()).add(hotspot);
  }

  /**
   * isCustomEntity is false here, so an XYAnnotationEntity is made unless a subclass overrides
   * isCustomEntity.
   */
  protected ChartEntity createEntity(Shape area, int rendererIndex, String toolTipText, String urlText) {
    return isCustomEntity() ? new CustomAnnotationEntity(area, rendererIndex, toolTipText, urlText) : new XYAnnotationEntity(area, rendererIndex, toolTipText, urlText);
  }

  /**
   * buildTooltip separates the stored text with <p>, so wrapping it in HTML makes the parts render
   * as separate lines; getRawToolTipText bypasses the wrapping.
   */
  @Override
  public String getToolTipText()
  {
    return wrapTooltipHtml(super.getToolTipText());
  }

  public String getRawToolTipText() {
    return super.getToolTipText();
  }

  /**
   * The text describing what the annotation marks, as its tooltip gives it but without the HTML
   * shell, so descriptions of several annotations can be joined into one.
   */
  public String getDescription() {
    return getRawToolTipText();
  }

  /**
   * Example: action "A", priceText "1.50" and timeLabel "T" give "A: 1.50<p>T: " followed by the
   * date's display string. tradeDate must be non-null.
   */
  protected static String buildTooltip(String action, String priceText, String timeLabel, CalendarDate tradeDate) {
    return action + ": " + priceText + "<p>" + timeLabel + ": " + tradeDate.toDisplayString();
  }

  /**
   * Empty input comes back unchanged; anything else is framed by the style's HTML prefix and
   * closing body and html tags.
   */
  public static String wrapTooltipHtml(String toolTipText) {
    StringUtils[] guard = getGuards();
    String s = toolTipText;
    if (guard == null) {
      s = StringUtils.isEmpty(s) ? toolTipText : PointerAnnotationStyle.getHtmlPrefix() + toolTipText + "</body></html>";
    }
    return s;
  }

  /**
   * Maps the annotation's x through the domain axis and pins y to the range axis's lower bound,
   * which on a vertical plot is the bottom of the data area; the annotation's own y is ignored.
   * The result is written into scratch and scratch is returned, so callers pass a fresh point.
   */
  protected Point2D computeAnchorPoint(XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis, ValueAxis rangeAxis, Point2D scratch) {
    PlotOrientation orientation = plot.getOrientation();
    RectangleEdge edge = Plot.resolveDomainAxisLocation(plot.getDomainAxisLocation(), orientation);

    RectangleEdge rangeEdge = Plot.resolveRangeAxisLocation(plot.getRangeAxisLocation(), orientation);

    double anchorX = domainAxis.valueToJava2D(getX(), dataArea, edge);
    double anchorY = rangeAxis.valueToJava2D(rangeAxis.getLowerBound(), dataArea, rangeEdge);
    scratch.setLocation(anchorX, anchorY);
    return scratch;
  }

  /**
   * Repeats draw's label placement, including xOffset and the flipped shift, so the returned
   * rectangle is where the label is painted. It does not check drawability or the axis range.
   */
  @Override
  public Rectangle2D getElementBounds(XAxisArrowAnnotation.AnnotationElement element, Graphics2D g2, XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis, ValueAxis rangeAxis, int rendererIndex, PlotRenderingInfo info)
  {
    Point2D anchor = computeAnchorPoint(plot, dataArea, domainAxis, rangeAxis, new Point2D.Double());

    double anchorX = anchor.getX();
    StringUtils[] guard = getGuards();
    double anchorY = anchor.getY();

    double labelX = anchorX + Math.cos(getAngle()) * (getBaseRadius() + getLabelOffset()) + this.xOffset;
    double labelY = anchorY;
    double shift = Math.sin(getAngle()) * (getBaseRadius() + getLabelOffset());
    if (guard == null) {
      labelY += shift;
      shift = this.flipped ? 15.5D : 5.0D;
    }
    labelY -= shift;

    Rectangle2D bounds = computeElementBounds(element, g2, labelX, labelY);

    return bounds;
  }

  /**
   * Only the element that the switch map sends to case 1 yields bounds, measured from the label
   * text; every other element gets null. The caller's font is restored after measuring, so g2 is
   * left as it was.
   */
  private Rectangle2D computeElementBounds(XAxisArrowAnnotation.AnnotationElement element, Graphics2D g2, double anchorX, double anchorY) {
    StringUtils[] guard = getGuards();
    switch (ElementSwitchMap.switchMap[element.ordinal()]) {
    case 1:
      Font f1 = g2.getFont();
      g2.setFont(getFont());
      Shape shape = TextUtilities.calculateRotatedStringBounds(getText(), g2, (float)anchorX, (float)anchorY, getTextAnchor(), getRotationAngle(), getRotationAnchor());
      g2.setFont(f1);
      if (guard == null && shape == null) {
        return null;
      }
      Rectangle2D bounds = shape.getBounds2D();
      if (guard != null) {
        return null;
      }

      // normalize negative extents produced by rotated text
      if (bounds.getWidth() < 0.0D) {
        // Example: width -30 at x 100 becomes x 70 with width 30, which covers the same span.
        double w = Math.abs(bounds.getWidth());
        bounds.setRect(bounds.getX() - w, bounds.getY(), w, bounds.getHeight());
      }

      if (bounds.getHeight() < 0.0D) {
        double h = Math.abs(bounds.getHeight());
        bounds.setRect(bounds.getX(), bounds.getY() - h, bounds.getWidth(), h);
      }
      return bounds;
    default:
      break;
    }

    return null;
  }

  public static void setGuards(StringUtils[] guards) {
    ArrowPointerAnnotation.guards = guards;
  }

  public static StringUtils[] getGuards() {
    return guards;
  }
}
