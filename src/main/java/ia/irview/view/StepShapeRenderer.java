/*
 * Step renderer built with the given tooltip and URL generators. Its item shapes are the owner
 * view's highlight shape with the secondary style, passing 1. When no shape is returned and the
 * guard is null, it falls back to the default shape.
 */
package ia.irview.view;

import java.awt.Shape;

import jutils.StringUtils;

import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.renderer.xy.XYStepRenderer;
import org.jfree.chart.urls.XYURLGenerator;

class StepShapeRenderer extends XYStepRenderer {
	final ForwardRateView owner;
	
	StepShapeRenderer(ForwardRateView owner, XYToolTipGenerator tooltipGen, XYURLGenerator urlGen) {
		super(tooltipGen, urlGen);
		this.owner = owner;
	}
	
	@Override
	public Shape getItemShape(int series, int item) {
		Shape result = this.owner.getHighlightShape(series, item, ForwardRateStyle.secondaryShape, 1);
		final StringUtils[] guard = ForwardRateView.getGuard();
		if (guard == null) {
			if (result == null)
				result = super.getItemShape(series, item);
		}
		return result;
	}
}
