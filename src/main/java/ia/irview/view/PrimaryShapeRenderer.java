/*
 * Line-and-shape renderer that asks the owner view for a highlight shape from the primary style,
 * passing 0. When the view returns none and the guard is null, the default shape is used.
 */
package ia.irview.view;

import java.awt.Shape;

import jutils.StringUtils;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

class PrimaryShapeRenderer extends XYLineAndShapeRenderer {
	final ForwardRateView owner;
	
	PrimaryShapeRenderer(ForwardRateView owner, boolean linesVisible, boolean shapesVisible) {
		super(linesVisible, shapesVisible);
		this.owner = owner;
	}
	
	@Override
	public Shape getItemShape(int series, int item) {
		final StringUtils[] guard = ForwardRateView.getGuard();
		Shape result = this.owner.getHighlightShape(series, item, ForwardRateStyle.primaryShape, 0);
		if (guard == null) {
			if (result == null)
				result = super.getItemShape(series, item);
		}
		return result;
	}
}
