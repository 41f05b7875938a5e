package cybezo.data.series;

import com.ib.chart.charting.axis.ChartDomainAxis;
import com.ib.chart.charting.axis.DomainRangeSource;
import com.ib.chart.data.ChartDataset;

import belvalio.chart.SavedRange;

import org.jfree.data.Range;

import twslaunch.trader.common.Disposable;

/**
 * Supplies the chart domain: the saved range when one exists, otherwise the axis domain bounds.
 */
public class DomainRangeController implements DomainRangeSource, Disposable {
	

	private final static double EDGE_PADDING_RATIO = 0.2;
	
	
	private final ChartDataset dataSet;
	private final ChartDomainAxis axis;
	private SavedRange savedRange;
	private int pendingSteps;
	
	public int getPendingSteps() {
		return pendingSteps;
	}

	public DomainRangeController(ChartDataset dataSet, ChartDomainAxis axis) {
		this.dataSet = dataSet;
		this.axis = axis;
	}
	
	@Override
	public void destroy() {
	}

	@Override
	public Range getRange(boolean domain) {
		return hasSavedRange() ? new Range(savedRange.getLower(), savedRange.getUpper()) : getDomainRange();
	}

	@Override
	public void setRange(Range range) {
		if (!hasSavedRange())
			return;
		
		// Old saved width, read before the lower bound moves. Example: saved 100 to 200, new lower
		// 150, data ends at 220, so upper becomes 250.
		double padding = savedRange.getLength();
		
		savedRange.setLower(range.getLowerBound());
			// Keep the saved width when the new lower bound lies just before the end of the data
			if (savedRange.getLower() < getDomainUpper()) 
				if (getDomainUpper() < savedRange.getLower() + padding) 
					{
					savedRange.setUpper(savedRange.getLower() + padding);
					return;
					}
		
		savedRange.setUpper(range.getUpperBound());
	}

	@Override
	public boolean isScrolledToEnd() {
		return hasSavedRange() ? savedRange.getUpper() >= getDomainUpper() : true;
	}

	@Override
	public long getMinimum() {
		return Math.round(dataSet.getDomainLowerBound(true));
	}

	/**
	 * Includes the visible upper bound so padding past the data stays reachable.
	 */
	@Override
	public long getMaximum() {
		return Math.round(Math.max(dataSet.getDomainUpperBound(true), getRange(true).getUpperBound()));
	}

	public boolean hasSavedRange() {
		return savedRange != null;
	}
	
	public void reset() {
		savedRange = null;
		pendingSteps = 0;
	}
	
	public SavedRange grow() {
		return adjust(1);
	}
	
	public SavedRange shrink() {
		adjust(-1);
		trimSavedRange();
		return getSavedRange();
	}
	
	/**
	 * An origin at or before the axis lower bound clears the zoom and returns false.
	 */
	public boolean zoomTo(long origin, int deltaMs) {
		double oldLower = getDomainRange().getLowerBound();
		
		if (!(oldLower < origin)) {
			reset();
			return hasSavedRange();
		}
		
		savedRange = new SavedRange(oldLower, origin);
		pendingSteps = Math.max(deltaMs, 1);
		trimSavedRange();
		
		return hasSavedRange();
	}
	
	/**
	 * Moves the upper edge by delta times step times 0.2, e.g. 200 for a step of 1000. Zero net
	 * steps, a non-positive width or shrinking with nothing saved clears the zoom.
	 */
	private SavedRange adjust(int delta) {
		final double paddingSize = delta * getStep() * EDGE_PADDING_RATIO;

		pendingSteps = pendingSteps + delta;
		
		
		if (pendingSteps <= 0 || !hasSavedRange() && delta < 0 || hasSavedRange() && savedRange.getLength() + paddingSize <= 0) {
			reset();
			
			return getSavedRange();
		}
		
		if (!hasSavedRange()) {
			Range range = getDomainRange();
			savedRange = new SavedRange(range.getLowerBound(), range.getUpperBound() + paddingSize);
			
			return getSavedRange();
		}
		
		savedRange.setUpper(savedRange.getUpper() + paddingSize);
		return getSavedRange();
	}
	
	private double getStep() {
		return Math.min(axis.getStepSize(), dataSet.getItemInterval());
	}
	
	/**
	 * Returns the live saved object when present, otherwise a new one built from the axis bounds.
	 */
	public SavedRange getSavedRange() {
		if (hasSavedRange()) 
			return savedRange;
		
		Range range = getDomainRange();
		return new SavedRange(range.getLowerBound(), range.getUpperBound());
	}
	
	private Range getDomainRange() {
		return axis.getDomainBounds(true);
	}
	
	/**
	 * Drops the saved range once the data extends past its upper edge.
	 */
	private void trimSavedRange() {
		if (!hasSavedRange())
			return;
		
		if (!(getDomainUpper() > savedRange.getUpper())) 
			return;
		
		reset();
	}
	
	private double getDomainUpper() {
		return dataSet.getDomainBounds(true).getUpperBound();
	}
}
