package feature.volatilitylab.base;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.annotations.XYAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.event.AnnotationChangeListener;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;

/** 
 * A circle with specified center and radius.
 * @see XYAnnotation
 */
public class CircleAnnotation 
	implements XYAnnotation
{
	private final double x, y, radius;
	private final Paint paint;
	private final javax.swing.event.EventListenerList listeners = new javax.swing.event.EventListenerList();

	/**
	 * Creates annotation.
	 * @param x x center.
	 * @param y y center.
	 * @param radius circle radius.
	 * @param paint paint for the circle.
	 */
	public CircleAnnotation(double x, double y, double radius, Paint paint)
	{
		this.x = x;
		this.y = y;
		this.radius = radius;
		this.paint = paint;
	}
	
	@Override
	public void draw(Graphics2D g2, XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis, 
		ValueAxis rangeAxis, int rendererIndex, PlotRenderingInfo info)
	{
		// The box is the center minus the radius, twice the radius wide: center (50,40) with
		// radius 4 gives a box at (46,36), 8 by 8. x and y are used as given, without consulting
		// the axes or data area.
		final Ellipse2D ellipse = new Ellipse2D.Double(x - radius, y - radius, 2*radius, 2*radius);
		g2.setPaint(paint);
		g2.fill(ellipse);
	}

	@Override
	public void addChangeListener(AnnotationChangeListener listener)
	{
		listeners.add(AnnotationChangeListener.class, listener);
	}

	@Override
	public void removeChangeListener(AnnotationChangeListener listener)
	{
		listeners.remove(AnnotationChangeListener.class, listener);
	}
}
