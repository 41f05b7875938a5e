package feature.volatilitylab.base;

import java.awt.BasicStroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;

import jutils.NeighborPair;
import jutils.StringUtils;
import jutils.TransparentPanelFactory;
import jutils.ValueSupplier;
import jutils.pattern.functor.TernaryFunctor;
import jutils.pattern.functor.Transformer2;

import org.jfree.chart.plot.XYPlot;

/** Responsible for drawing series annotation. */
public class SeriesAnnotator<X extends Number & Comparable<X>, Y extends Number,
	E extends XYValue<X, Y> & TransparentPanelFactory<E, X>,
	S extends DataSeries<X, Y, E>>
{
	private static final double STROKE_FACTOR = 2.;
	
	/** A source of data series mapped to their neighbor values. */
	private final ValueSupplier<Map<S, NeighborPair<E>>> seriesSource;
	/** A transformer for series stroke. */
	private final Transformer2<S, BasicStroke> strokes;
	/** A point computation strategy. */
	private final TernaryFunctor<S, E, Rectangle2D, Point2D> positions;
	/** A plot to annotate. */
	private final XYPlot plot;
	
	private final ValueSupplier<Double> scaleSource;
	
	/** Annotations created by this annotator. */
	private final Collection<CircleAnnotation> annotations = new LinkedList<>();
	
	/**
	 * Creates new annotator.
	 */
	public SeriesAnnotator(XYPlot plot, 
		ValueSupplier<Map<S, NeighborPair<E>>> seriesSource, 
		TernaryFunctor<S, E, Rectangle2D, Point2D> positions,
		Transformer2<S, BasicStroke> strokes,
		ValueSupplier<Double> scaleSource)
	{
		this.plot = plot;
		this.seriesSource = seriesSource;
		this.positions = positions;
		this.strokes = strokes;
		this.scaleSource = scaleSource;
	}
	
	/**
	 * Draws annotation for the value provided by the scale source.
	 * @param bounds bounds rectangle of the plot where annotation needs to be drawn.
	 */
	public void annotate(Rectangle2D bounds)
	{
		// Runs before the checks below, so circles from the previous call are removed even when
		// nothing new is drawn.
		removeAnnotations();
		
		// This value becomes the X center of every circle.
		final double scale = scaleSource.get();
		if(!StringUtils.isValid(scale)) return;
		
		final Map<S, NeighborPair<E>> neighbors = seriesSource.get();
		if(neighbors == null) return;
		
		for(Map.Entry<S, NeighborPair<E>> entry : neighbors.entrySet())
		{
			final S series = entry.getKey();
			final NeighborPair<E> values = entry.getValue();
			double y = interpolateY(bounds, series, values, scale);
			if(!StringUtils.isValid(y)) continue;
			// A line width below 1 is raised to 1 and then doubled: width 0.5 gives radius 2,
			// width 3 gives radius 6.
			final double r = Math.max(strokes.apply(series).getLineWidth(), 1) * STROKE_FACTOR;
			CircleAnnotation annotation = new CircleAnnotation(scale, y, r, series.getPaint());
			annotations.add(annotation);
			plot.addAnnotation(annotation);
		}
	}
	
	/**
	 * Interpolates Y value for the specified X value according to the screen
	 * positions of the neighbor points relative to the specified bounds viewport.
	 */
	private double interpolateY(Rectangle2D bounds, S series, NeighborPair<E> neighbors, double value)
	{
		if(neighbors.getLower() == null || neighbors.getUpper() == null) return Double.MAX_VALUE;
		
		// Identity check. One item serving as both neighbors returns its own Y and skips a slope
		// whose run would be zero.
		if(neighbors.getLower() == neighbors.getUpper())
			return positions.combine(series, neighbors.getLower(), bounds).getY();
		
		// positions of the points
		final Point2D lower = positions.combine(series, neighbors.getLower(), bounds);
		final Point2D upper = positions.combine(series, neighbors.getUpper(), bounds);
		
		// Straight line through the two screen points: lower (10,100), upper (20,60) and value 15
		// give slope -4 and y 80.
		final double scaleY = (upper.getY() - lower.getY()) / (upper.getX() - lower.getX());
		return lower.getY() + (value - lower.getX()) * scaleY;
	}
	
	/** Removes previously added annotations from this annotator. */
	private void removeAnnotations()
	{
		// Only annotations added by this annotator are removed, and others on the plot stay.
		for(CircleAnnotation annotation : annotations)
		{
			plot.removeAnnotation(annotation);
		}
		annotations.clear();
	}
	
}
