package ia.irview.view;

import java.awt.BasicStroke;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Line2D;

import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.LegendItemSource;

/**
 * The legend of the forward rate chart: the interest rate line with its points and the forward
 * rate markers, drawn with the view's shapes and colours.
 */
class RendererShapeSelector implements LegendItemSource {
	final ForwardRateView owner;

	RendererShapeSelector(ForwardRateView owner) {
		this.owner = owner;
	}

	@Override
	public LegendItemCollection getLegendItems() {
		final LegendItemCollection items = new LegendItemCollection();
		items.add(item(twslaunch.ji18n.Messages.get("Interest_Rate"), ForwardRateStyle.LINE_SHAPE, ForwardRateStyle.LINE_COLOR, true));
		items.add(item(ForwardRateView.FORWARD_RATE_LABEL, ForwardRateStyle.MARKER_SHAPE, ForwardRateStyle.MARKER_COLOR, false));
		return items;
	}

	/** One legend entry: the shape, and for a line series a short line through it. */
	private static LegendItem item(String label, Shape shape, Paint paint, boolean line) {
		return new LegendItem(label, label, label, null, true, shape, true, paint, false, paint,
				new BasicStroke(1f), line, new Line2D.Double(-7, 0, 7, 0), new BasicStroke(1.5f), paint);
	}
}
