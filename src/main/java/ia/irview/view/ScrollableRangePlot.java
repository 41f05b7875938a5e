/*
 * Plot whose scrollable range bounds always include zero, because the base bounds are combined
 * with the range 0 to 0. For example, bounds of 2 to 5 become 0 to 5.
 */
package ia.irview.view;

import com.ib.chart.plot.scroll.ScrollableXYPlot;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.Range;

class ScrollableRangePlot extends ScrollableXYPlot {
	final ForwardRateView owner;
	
	ScrollableRangePlot(ForwardRateView owner, ValueAxis domainAxis, ValueAxis rangeAxis, XYItemRenderer renderer) {
		super(domainAxis, rangeAxis, renderer);
		this.owner = owner;
	}
	
	@Override
	public Range getScrollableRangeBounds() {
			final Range domainBounds = super.getScrollableRangeBounds();
			return Range.combine(domainBounds, new Range(0., 0.));
	}
}
