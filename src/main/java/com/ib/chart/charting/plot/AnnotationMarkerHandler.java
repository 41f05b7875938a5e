/*
 * Keeps the chart's axis markers, line annotations and text annotations in the chart settings and
 * draws them, adds and removes them, clears them and changes them, and works out which one lies
 * under the pointer. Every edit can first record an undoable edit with the host's undo manager and
 * then calls host.fireChanged(). The single add and remove paths also tell ChartShareRegistry that
 * markers changed, and construction and dispose register and unregister the handler there. Hit
 * testing runs from selectAt or hoverAt through updateSelection, which fills the shared selection
 * fields; findArrowAt runs inside it and resets and refills the arrow fields first.
 */
package com.ib.chart.charting.plot;

import com.ib.chart.ChartMarkers;
import com.ib.chart.charting.ChartDataModel;
import com.ib.chart.charting.ChartMarkerState;
import com.ib.chart.charting.Chart;
import com.ib.chart.charting.UndoableCommand;
import com.ib.chart.share.ChartShareRegistry;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import solleza.Validator;
import cybezo.settings.AdjustableChartColor;
import cybezo.settings.ChartColorMgr;

import belvalio.chart.ChartArrow;
import belvalio.chart.TwsAxisMarker;
import belvalio.chart.TwsChartAnnotation;
import belvalio.chart.TwsChartAnnotation.ArrowEnd;
import belvalio.chart.TwsChartMarker;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsListOfAnnotations;
import belvalio.chart.TwsListOfMarkers;
import belvalio.chart.TwsListOfTextAnnotations;
import belvalio.chart.TwsTextAnnotation;

import jutils.CalendarDate;
import jutils.StringUtils;
import jutils.collection.CollectionUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.alert.data.AlertRegistry;

public class AnnotationMarkerHandler {
	/**
	 * Side length, in pixels, of the square centred on the pointer that findArrowAt uses; an arrow
	 * point counts as hit only within 2 pixels of the pointer on each axis.
	 */
	private static final double HIT_TOLERANCE = 4.0;
	private static final Logger LOG = LogManager.getLogger(AnnotationMarkerHandler.class);

	private final ChartRepaintHandler host;
	private final ChartPlot chart;
	private final Validator settingsProvider;

	/**
	 * Element nearest the pointer as of the last updateSelection, or null when nothing qualified.
	 */
	private TwsChartMarker selectedMarker;
	private TwsChartAnnotation selectedAnnotation;
	/**
	 * Arrow point, in pixel coordinates, hit by findArrowAt; it is set together with
	 * selectedAnnotation and selectedArrowEnd, and all three are reset together.
	 */
	private Point2D startPoint;
	/**
	 * Pointer position in annotation coordinates, set only when the current selection is the
	 * nearest line annotation.
	 */
	private Point2D endPoint;
	/**
	 * Arrow end under the pointer; findArrowAt sets it on an arrow hit, and otherwise
	 * nearestArrowEnd fills it for a selected annotation.
	 */
	private TwsChartAnnotation.ArrowEnd selectedArrowEnd;

	private boolean disposed;

	public boolean isDisposed() {
		return disposed;
	}

	public TwsChartAnnotation getSelectedAnnotation() {
		return selectedAnnotation;
	}

	public ArrowEnd getSelectedArrowEnd() {
		return selectedArrowEnd;
	}

	public Point2D getStartPoint() {
		return startPoint;
	}

	public Point2D getEndPoint() {
		return endPoint;
	}

	public TwsChartSettings getSettings() {
		return settingsProvider.getChartSettings();
	}

	public ChartRepaintHandler getHost() {
		return host;
	}

	public AnnotationMarkerHandler(ChartRepaintHandler host, Validator properties,
			ChartPlot chart) {
		this.host = host;
		this.settingsProvider = properties;
		this.chart = chart;

		// Registration makes the handler a target of ChartShareRegistry; dispose removes it again.
		ChartShareRegistry.getInstance().register(this);
	}


	public double getPlotValue() {
		Chart view = chart.getChartView();
		if (view == null) {
			// Without a chart view there is no value to read, so 0.0 is returned.
			return 0.0;
		}
		return view.getValue();
	}

	public void renderAll(ChartColorMgr colorMgr, ChartDataModel ch) {
		for (Iterator<? extends TwsAxisMarker> iterator = getSettings().getMarkers().iterator(); iterator
				.hasNext();) {
			TwsAxisMarker next = iterator.next();
			// Visible alert markers are never drawn here: each one is either removed, when the
			// alert registry reports stale, or skipped. Iterator.remove deletes it from the live
			// settings list while the loop runs.
			if (next.isVisible() && next.isAlert()) {
				final boolean triggered = AlertRegistry.getInstance().isStale();
				if (triggered) {
					LOG.info("Remove staled alert {}", next);
					iterator.remove();
				}
				continue;
			}
			ChartMarkers.render(next, ChartMarkerState.NORMAL,
					chart, colorMgr, ch);
		}
		for (TwsChartAnnotation marker : getSettings().getAnnotations()) {
			ChartMarkers.render(marker, ChartMarkerState.NORMAL, chart, colorMgr, ch);
		}
		for (TwsTextAnnotation marker : getSettings().getTextAnnotations()) {
			ChartMarkers.render(marker, ChartMarkerState.NORMAL, chart, colorMgr, ch);
		}
		// Called once, after all three categories have been drawn.
		chart.onAnnotationsAdded();
	}

	public void addMarker(TwsChartMarker marker) {
		addMarker(marker, true);
	}

	public void addMarker(TwsChartMarker marker, boolean withUndo) {
		if (marker != null) {
			if (withUndo) {
				// The edit is recorded before the settings change, and the marker is passed to it
				// as given.
				host.getUndoManager().addEdit(new AddMarkerEdit(this, marker));
			}
			// The type flags are checked in this order and only the first match is used. A marker
			// with none of the flags changes no list but still fires both notifications.
			if (marker.isAxisMarker()) {
				getSettings().addAxisMarker((TwsAxisMarker) marker);
			} else if (marker.isAnnotation()) {
				getSettings().addAnnotation((TwsChartAnnotation) marker);
			} else if (marker.isTextAnnotation()) {
				getSettings().addTextAnnotation(((TwsTextAnnotation) marker));
			}
			host.fireChanged();
			ChartShareRegistry.getInstance().markersChanged(this);
		}
	}


	/**
	 * The disposed flag makes repeated calls harmless, so the handler is unregistered at most
	 * once.
	 */
	public void dispose() {
		if (disposed) {
			return;
		}

		disposed = true;
		ChartShareRegistry.getInstance().unregister(this);
	}


	public TwsChartMarker selectAt(int x, int y, Rectangle2D plotArea,
			SubChartPlot subchart, ChartColorMgr colorMgr,
			ChartDataModel chartCanvas) {
		// Refreshes selectedMarker, selectedAnnotation, startPoint, endPoint and selectedArrowEnd
		// before they are used below.
		updateSelection(x, y, plotArea, subchart);
		host.requestFocus();

		boolean notifyPrior = chart.isNotifyEnabled();
		// Notification is switched off while the highlight and point marks are drawn, and the
		// earlier setting is restored afterwards rather than forced on.
		chart.setNotifyEnabled(false);
		// Update state according to find
		// Single Selection Policy
		if (selectedMarker != null) {
			ChartMarkers.render(selectedMarker, ChartMarkerState.SELECTED,
					chart, colorMgr, chartCanvas);
		}
		// updateSelection sets endPoint only together with a non-null selection, so selectedMarker
		// is present here. endPoint is already in annotation coordinates and is marked as it is.
		if (endPoint != null) {
			ChartMarkers.markPoint(selectedMarker.getSubchartKey(), endPoint, chart);
		}
		// startPoint is a pixel point, so it is converted to domain and range values before
		// marking. selectedAnnotation is set whenever startPoint is set.
		if (startPoint != null) {
			double xVal = chart.toDomainValue(startPoint.getX(), plotArea, subchart);
			double yVal = chart.toRangeValue(startPoint.getY(), plotArea, subchart);
			ChartMarkers.markPoint(selectedAnnotation.getSubchartKey(), new Point2D.Double(xVal, yVal), chart);
		}
		chart.setNotifyEnabled(notifyPrior);
		return selectedMarker;
	}

	/**
	 * Removes the marker found at the pixel coordinate
	 **/
	public void hoverAt(int x, int y, Rectangle2D plotArea, SubChartPlot subchart) {
		updateSelection(x, y, plotArea, subchart);
		// A null selection is ignored by removeMarker, so hovering over empty space changes
		// nothing.
		removeMarker(selectedMarker);
	}

	public void removeMarker(TwsChartMarker marker) {
		removeMarker(marker, true);
	}

	/**
	 * Mirror of addMarker: edit first, then removal from the matching list chosen by the same flag
	 * order, then both notifications.
	 */
	public void removeMarker(TwsChartMarker marker, boolean withUndo) {
		if (marker != null) {
			if (withUndo) {
				host.getUndoManager().addEdit(new RemoveMarkerEdit(this, marker));
			}
			if (marker.isAxisMarker()) {
				getSettings().removeAxisMarker((TwsAxisMarker) marker);
			} else if (marker.isAnnotation()) {
				getSettings().removeAnnotation((TwsChartAnnotation) marker);
			} else if (marker.isTextAnnotation()) {
				getSettings().removeTextAnnotation((TwsTextAnnotation) marker);
			}
			host.fireChanged();
			ChartShareRegistry.getInstance().markersChanged(this);
		}
	}

	public void clearTextAnnotations() {
		clearTextAnnotations(true);
	}

	public void clearTextAnnotations(boolean withUndo) {
		// Only the text argument is non-null, so clearAll leaves line annotations and axis markers
		// untouched.
		clearAll(withUndo, (TwsListOfTextAnnotations) getSettings()
						.getTextAnnotations().clone(), null, null);
	}

	public void clearAnnotations() {
		// Passes true for undo. Line annotations and axis markers are cleared, and text
		// annotations are kept.
		clearAnnotationsAndMarkers(true);
	}

	/**
	 * The filtered list chooses which markers clearMarkers takes out of the live list, so the
	 * other kinds of marker stay.
	 */
	public void clearAlertLines(boolean withUndo) {
		clearMarkers(withUndo, getSettings().getMarkers()
				.filter(TwsListOfMarkers.ALERT_LINES));
	}

	public void clearHorizontalLines(boolean withUndo) {
		clearMarkers(withUndo, getSettings().getMarkers()
				.filter(TwsListOfMarkers.HORIZONTAL_LINES));
	}

	public void clearVerticalLines(boolean withUndo) {
		clearMarkers(withUndo, getSettings().getMarkers()
				.filter(TwsListOfMarkers.VERTICAL_LINES));
	}

	/**
	 * Unlike addMarker and removeMarker, this path calls fireChanged only and does not notify
	 * ChartShareRegistry.
	 */
	private void clearMarkers(boolean withUndo, TwsListOfMarkers markers) {
		if (withUndo) {
			host.getUndoManager().addEdit(
					new ClearMarkersEdit(this, markers));
		}
		// Only the markers in the given list are removed, not the whole list.
		getSettings().getMarkers().removeMarkers(markers);
		// notify
		host.fireChanged();
	}

	public void clearAnnotationsAndMarkers(boolean withUndo) {
		// The text list is null, so text annotations survive; the edit receives the clone()
		// results of the other two lists.
		clearAll(withUndo, null, (TwsListOfAnnotations) 
				getSettings().getAnnotations().clone(),
                (TwsListOfMarkers) getSettings().getMarkers().clone());
	}

	public void clearAll() {
		clearAll(
				true,
				(TwsListOfTextAnnotations) getSettings().getTextAnnotations()
                .clone(),
				(TwsListOfAnnotations) getSettings()
                .getAnnotations().clone(),
				(TwsListOfMarkers) getSettings().getMarkers().clone());
	}

	/**
	 * The three lists are the arguments of ClearAllEdit, so the edit receives the same lists that
	 * decide which categories get cleared.
	 */
	private void clearAll(boolean withUndo, final TwsListOfTextAnnotations textAnnotations,
			final TwsListOfAnnotations annotations, final TwsListOfMarkers markers) {
		if (withUndo) {
			host.getUndoManager().addEdit(
					new ClearAllEdit(this, textAnnotations, annotations, markers));
		}
		// A null list leaves that category untouched. For markers, the ones in the given list are
		// removed here.
		if (annotations != null) {
			// For annotations and text annotations, the list only selects the category; the whole
			// category in settings is cleared, not just the listed items.
			getSettings()
					.clearAnnotations();
		}
		if (markers != null) {
			getSettings().getMarkers().removeMarkers(markers);
		}
		if (textAnnotations != null) {
			getSettings().clearTextAnnotations();
		}
		// notify
		host.fireChanged();
	}

	public void setMarkerValue(TwsChartMarker marker, int value) {
		setMarkerValue(marker, value, true);
	}

	private void setMarkerValue(TwsChartMarker marker,
								int value, boolean withUndo) {
		// undo
		if (withUndo) {
			// The previous value is cast to int before it goes into the edit, so a value of 12.7
			// is recorded as 12.
			int original = (int) marker.getValue();
			host.getUndoManager().addEdit(
					new MarkerValueEdit(this, marker, value, original));
		}
		// The marker is changed in place; which list holds it does not change.
		marker.setValue(value);
		// notify
		host.fireChanged();
	}

	public void setMarkerColor(TwsChartMarker marker,
			AdjustableChartColor color) {
		setMarkerColor(marker, color, true);
	}

	private void setMarkerColor(final TwsChartMarker marker,
			AdjustableChartColor color, boolean withUndo) {
		// undo
		if (withUndo) {
			// The current colour is read before setColor, so the edit keeps both the new colour
			// and the one to restore.
			final AdjustableChartColor prevColor = marker.getColor();
			host.getUndoManager().addEdit(
					new MarkerColorEdit(this, marker, color, prevColor));
		}
		marker.setColor(color);
		// notify
		host.fireChanged();
	}

	public void setArrow(TwsChartAnnotation annotation,
			TwsChartAnnotation.ArrowEnd end, ChartArrow arrow) {
		// Both ends' current arrows are captured before any change, so the edit holds the state of
		// the annotation's two ends as it was.
		ChartArrow p1Copy = TwsChartAnnotation.ArrowEnd.P1.access(annotation);
		ChartArrow p2Copy = TwsChartAnnotation.ArrowEnd.P2.access(annotation);
		UndoableCommand cmd = new ArrowEdit(
				this, end, annotation, arrow, p1Copy, p2Copy);
		// The command is registered with the undo manager first and then executed. The change
		// always becomes undoable, since this method has no withUndo switch.
		host.getUndoManager().addEdit(cmd);
		cmd.execute();
	}

	public void setArrow(TwsChartAnnotation annotation,
			TwsChartAnnotation.ArrowEnd end) {
		// A null arrow is handed on unchanged to ArrowEdit for the chosen end.
		setArrow(annotation, end, null);
	}

	/**
	 * Translates pixel value to annotation coordinate
	 **/
	public Point2D annotationPointAt(final TwsChartAnnotation annotation,
			final int x, final int y, final Rectangle2D plotArea,
			final SubChartPlot subchart) {
		// The pointer becomes a small value-space rectangle through rectangleAt, and the
		// annotation turns that rectangle into its own point.
		return annotation.toPoint(rectangleAt(x, y, plotArea, subchart));
	}

	/**
	 * Determines the nearest arrow end from a pixel coordinate.<br>
	 * <br>
	 * The arrows separates the annotation into 3 parts:<br>
	 * <blockquote>
	 * 
	 * <pre>
	 * arrow1    middle    arrow2
	 * +------------------------+
	 * </pre>
	 * 
	 * </blockquote><br>
	 * Ideal split: arrow1:1 middle:3 arrow2:1 <br>
	 * Priority: arrow1 &gt;&gt; arrow2 &gt; middle<br>
	 **/
	private ArrowEnd nearestArrowEnd(final TwsChartAnnotation annotation,
			final double x, final double y, final Rectangle2D plotArea,
			final SubChartPlot subchart) {
		// Both endpoints are converted to pixels, so all the distances below are in the same pixel
		// space as x and y.
		final double x1 = chart.toDomainPixel(annotation
                .getX1(), plotArea, subchart);
		final double y1 = chart.toRangePixel(annotation.getY1(), plotArea, subchart);
		final double x2 = chart.toDomainPixel(annotation
                .getX2(), plotArea, subchart);
		final double y2 = chart.toRangePixel(annotation.getY2(), plotArea, subchart);
		double dX = (x2 - x1);
		double dY = (y2 - y1);
		// Offsets of one fifth from each end give the 1:3:1 split. From (0,50) to (100,50) the
		// cuts fall at x=20 and x=80.
		double ax1 = x1 + dX / 5.0;
		double ax2 = x2 - dX / 5.0;
		double ay1 = y1 + dY / 5.0;
		double ay2 = y2 - dY / 5.0;

		double arrow1Pos = Line2D.ptSegDist(x1, y1, ax1, ay1, x, y);
		double middlePos = Line2D.ptSegDist(ax1, ay1, ax2, ay2, x, y);
		double arrow2Pos = Line2D.ptSegDist(ax2, ay2, x2, y2, x, y);

		// Ties go to P1 first and then P2. In the example, a point at x=20 is 0 from both the
		// first and the middle segment and returns P1; a point at x=50 is 30 from each end segment
		// and 0 from the middle, so it returns BOTH.
		if (arrow1Pos <= middlePos && arrow1Pos <= arrow2Pos) {
			return TwsChartAnnotation.ArrowEnd.P1;
		} else if (arrow2Pos <= middlePos) {
			return TwsChartAnnotation.ArrowEnd.P2;
		} else {
			// default
			return TwsChartAnnotation.ArrowEnd.BOTH;
		}
	}

	/**
	 * Creates a rectangle in value coordinates around a pixel position
	 */
	private Rectangle2D rectangleAt(final double x, final double y,
			final Rectangle2D plotArea, final SubChartPlot subchart) {
		double plotX = chart.toDomainValue(x, plotArea, subchart);
		double plotY = chart.toRangeValue(y, plotArea, subchart);
		// The width is the subchart's plot scale and the height its value scale. A centre value of
		// 10 with a plot scale of 2 gives an x span from 9 to 11.
		double dX = chart.getPlotScale(subchart);
		double dY = chart.getScale(subchart);
		return new Rectangle2D.Double(plotX - dX / 2.0, plotY - dY / 2.0, dX,
				dY);
	}

	/**
	 * Update focus based on mouse hover
	 **/
	private void updateSelection(final int x, final int y,
			final Rectangle2D plotArea, final SubChartPlot subchart) {
		// Without a subchart the method returns early and the earlier selection fields stay as
		// they were.
		if (subchart == null) {
			return;
		}
		final Rectangle2D p = rectangleAt(x, y, plotArea, subchart);
		double aX = chart.toDomainValue(x, plotArea, subchart);
		double aY = chart.toRangeValue(y, plotArea, subchart);
		double dX = chart.getPlotScale(subchart);
		double dY = chart.getScale(subchart);

		// mapping from distance to object
		final SortedMap<Double, TwsChartMarker> dist2Obj = new TreeMap<Double, TwsChartMarker>();
		// Axis markers and text annotations are limited to those within the pointer rectangle;
		// line annotations use their own hits test inside nearestAnnotation.
		final TwsAxisMarker nearestMKR = nearestMarker(subchart.getKey(),
            getSettings().getMarkers().within(p), aX, aY);
		final TwsChartAnnotation nearestANO = nearestAnnotation(
            subchart.getKey(), aX, aY, dX, dY);
		final TwsTextAnnotation nearestTXT = nearestMarker(subchart.getKey(),
            getSettings().getTextAnnotations().within(p), aX, aY);

		if (nearestMKR != null) {
			dist2Obj.put(nearestMKR.distanceTo(aX, aY), nearestMKR);
		}
		if (nearestANO != null) {
			// The annotation's distance is measured after shifting x by the host offset, so that
			// it compares with the other distances.
			dist2Obj.put(toAnnotationCoord(nearestANO, aX, aY), nearestANO);
		}
		if (nearestTXT != null) {
			dist2Obj.put(nearestTXT.distanceTo(aX, aY), nearestTXT);
		}
		// take the closest object
		TwsChartMarker selection = dist2Obj.isEmpty() ? null : dist2Obj
				.get(dist2Obj.firstKey());
		// Find arrow annotation if an annotation is selected
		findArrowAt(x, y);
		if (selectedAnnotation != null && startPoint != null
				&& selection != null && selection == nearestANO) {
			// check distance to selected arrow
			Line2D selectedLine = new Line2D.Double(chart.toDomainPixel(
					nearestANO.getX1(), plotArea, subchart),
					chart.toRangePixel(nearestANO.getY1(),
							plotArea, subchart), chart.toDomainPixel(
							nearestANO.getX2(), plotArea, subchart),
					chart.toRangePixel(nearestANO.getY2(), plotArea,
							subchart));
			// ptLineDist measures to the infinite line through both endpoints. If the pointer is
			// farther from that line than from the hit arrow point, the annotation selection is
			// dropped.
			double distToLine = selectedLine.ptLineDist(x, y);
			if (distToLine > startPoint.distance(x, y)) {
				selection = null;
			}
		}
		endPoint = null;
		if (selection != null && selection == nearestANO) {
			endPoint = annotationPointAt(nearestANO, x, y, plotArea, subchart);
			// An arrow end hit by findArrowAt takes precedence; the fifths split is used only when
			// no arrow point was hit.
			if (selectedArrowEnd == null) {
				selectedArrowEnd = nearestArrowEnd(nearestANO, x, y, plotArea,
						subchart);
			}
		}
		selectedMarker = selection;
	}

	private double toAnnotationCoord(TwsChartAnnotation annotation, double aX,
			double aY) {
		// Casting truncates toward zero, so 7.9 uses the host offset at index 7.
		long firstIndex = (long) aX;
		double xOffset = host.xOffsetAt(firstIndex);
		return annotation.distanceTo((aX - xOffset), aY);
	}

	private static <T extends TwsChartMarker> T nearestMarker(
			final String subchartKey, final List<T> markers,
			final double aX, final double aY) {

		// Elements of other subcharts are skipped. Because the comparison is strict, the first of
		// several equally distant elements is kept, and an empty list or no match gives null.
		T nearestMKR = null;
		double minDist = Double.MAX_VALUE;
		for (T other : markers) {
			if (!StringUtils.equals(other.getSubchartKey(), subchartKey)) {
				continue;
			}
			final double dist = other.distanceTo(aX, aY);
			if (dist < minDist) {
				minDist = dist;
				nearestMKR = other;
			}
		}
		return nearestMKR;
	}

	private TwsChartAnnotation nearestAnnotation(
			final String subchartKey, final double aX, final double aY,
			final double dX, final double dY) {
		TwsChartAnnotation nearestANO = null;
		double minDistToANO = Double.MAX_VALUE;
		long firstIndex = (long) aX;

		double xOffset = host.xOffsetAt(firstIndex);
		for (TwsChartAnnotation other : getSettings().getAnnotations()) {
			if (!StringUtils.equals(other.getSubchartKey(), subchartKey)) {
				continue;
			}
			// The endpoint indexes are turned into positions by the host. Each annotation in the
			// subchart gets its width set from them before the hit test, which changes the
			// annotation even when it is not hit.
			double[] xy = host.xPositions((long) other.getX1(),
					(long) other.getX2());
			other.setWidth(Math.abs(xy[0] - xy[1]));
			// The pointer x is moved back by the gap between the host offset at the pointer and
			// the leftmost position of the annotation, so that hits and distanceTo work relative
			// to the annotation.
			double anoX = aX - Math.abs(xOffset - Math.min(xy[0], xy[1]));
			if (!other.hits(anoX, aY, dX, dY)) {
				continue;
			}
			final double dist = other.distanceTo(anoX, aY);
			if (dist < minDistToANO) {
				minDistToANO = dist;
				nearestANO = other;
			}
		}
		return nearestANO;
	}

	/**
	 * @return the annotation owning the nearest arrow at the pixel coordinate
	 */
	private TwsChartAnnotation findArrowAt(int x, int y) {
		if (selectedAnnotation != null && selectedArrowEnd != null) {
			// BOTH names no single arrow to access, so the earlier highlight is cleared only for
			// P1 or P2.
			if (selectedArrowEnd != TwsChartAnnotation.ArrowEnd.BOTH) {
				// highlight arrow off
				ChartArrow selectedArrow = selectedArrowEnd
						.access(selectedAnnotation);
				if (selectedArrow != null) {
					selectedArrow.setSelected(false);
				}
			}
		}
		// The three fields are reset together, so they stay null unless some arrow point lies
		// inside the square.
		startPoint = null;
		selectedArrowEnd = null;
		selectedAnnotation = null;
		// Priority: P1 , P2
		ChartArrow anchor = null;
		double minDist = Double.MAX_VALUE;
		Rectangle2D tempRect = new Rectangle2D.Double(x - HIT_TOLERANCE / 2.0,
				y - HIT_TOLERANCE / 2.0, HIT_TOLERANCE, HIT_TOLERANCE);
		for (TwsChartAnnotation annotation : getSettings().getAnnotations()) {
			for (TwsChartAnnotation.ArrowEnd end : new TwsChartAnnotation.ArrowEnd[] {
					TwsChartAnnotation.ArrowEnd.P1,
					TwsChartAnnotation.ArrowEnd.P2 }) {
				if (!end.hasArrow(annotation)) {
					continue;
				}
				ChartArrow arrow = end.access(annotation);
				Point2D pnt1 = arrow.getFirstPoint();
				Point2D pnt2 = arrow.getSecondPoint();
				// Either point of an arrow can be null and is then skipped. Because the comparison
				// is strict, the first point found at the smallest distance wins, in annotation
				// order with P1 before P2.
				for (Point2D point : new Point2D[] { pnt1, pnt2 }) {
					if (point != null && tempRect.contains(point)) {
						double sqDist = point.distance(x, y);
						if (sqDist < minDist) {
							minDist = sqDist;
							anchor = arrow;
							selectedAnnotation = annotation;
							startPoint = point;
							selectedArrowEnd = end;
						}
					}
				}
			}
		}
		if (anchor != null) {
			// Only the single closest arrow is highlighted; findArrowAt's next call clears the
			// highlight again.
			anchor.setSelected(true);
		}
		return selectedAnnotation;
	}

	public static int getDefaultRadius() {
		return CalendarDate.getMarkerRadius();
	}

	public static <T extends TwsChartMarker> void setRadiusAll(int radiusSize,
			Iterable<T> markers) {
		// The radius is set on each element of the iterable in place.
		for (TwsChartMarker marker : CollectionUtils.nullIsEmptyMutable(markers)) {
			marker.setRadius(radiusSize);
		}
	}

	/** Change marker radius size */
	public static void applyDefaultRadius(TwsChartSettings properties) {
		int radius = getDefaultRadius();
		setRadiusAll(radius, properties.getAnnotations());
		setRadiusAll(radius, properties.getMarkers());
		setRadiusAll(radius, properties.getTextAnnotations());
	}

	private static boolean isHiddenMarker(TwsAxisMarker m) {
		return !m.isVisible();
	}

	/**
	 * These static helpers let package code reach the private clear and setter paths with an
	 * explicit withUndo flag.
	 */
	static void clearMarkersOf(AnnotationMarkerHandler handler, boolean withUndo,
			TwsListOfMarkers markers) {
		handler.clearMarkers(withUndo, markers);
	}

	static void clearAllOf(AnnotationMarkerHandler handler, boolean withUndo,
			TwsListOfTextAnnotations textAnnotations, TwsListOfAnnotations annotations,
			TwsListOfMarkers markers) {
		handler.clearAll(withUndo, textAnnotations, annotations, markers);
	}

	static void setMarkerValueOf(AnnotationMarkerHandler handler, TwsChartMarker marker,
			int value, boolean withUndo) {
		handler.setMarkerValue(marker, value, withUndo);
	}

	static void setMarkerColorOf(AnnotationMarkerHandler handler, TwsChartMarker marker,
			AdjustableChartColor color, boolean withUndo) {
		handler.setMarkerColor(marker, color, withUndo);
	}

	static ChartRepaintHandler hostOf(AnnotationMarkerHandler handler) {
		return handler.host;
	}

	/**
	 * The clear tasks apply a clear through these: item by item (each item removed) or in one
	 * batch call. Passing withUndo false records no edit.
	 */
	void updateMarker(TwsAxisMarker marker, boolean withUndo) {
		// Each of these three delegates to removeMarker, which picks the list by the element's
		// type flags and sends both notifications.
		removeMarker(marker, withUndo);
	}

	void updateAnnotation(TwsChartAnnotation annotation, boolean withUndo) {
		removeMarker(annotation, withUndo);
	}

	void updateTextAnnotation(TwsTextAnnotation textAnnotation, boolean withUndo) {
		removeMarker(textAnnotation, withUndo);
	}

	/**
	 * Same path as clearMarkersOf: only the markers listed are removed, with no ChartShareRegistry
	 * notice.
	 */
	static void updateMarkers(AnnotationMarkerHandler handler, boolean withUndo,
			TwsListOfMarkers markers) {
		handler.clearMarkers(withUndo, markers);
	}

	/**
	 * Same behaviour as clearAllOf; a null list leaves that category untouched.
	 */
	static void updateAll(AnnotationMarkerHandler handler, boolean withUndo,
			TwsListOfTextAnnotations textAnnotations, TwsListOfAnnotations annotations,
			TwsListOfMarkers markers) {
		handler.clearAll(withUndo, textAnnotations, annotations, markers);
	}

}
