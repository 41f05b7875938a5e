/*
 * Line-and-shape renderer whose item shapes come from the owner view's highlight shape with the
 * secondary style, passing 2. When no shape is returned and the guard is null, the renderer's
 * default shape is used.
 */
package ia.irview.view;

import java.awt.Shape;

import jutils.StringUtils;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

class SecondaryShapeRenderer extends XYLineAndShapeRenderer {
	final ForwardRateView owner;
	
	SecondaryShapeRenderer(ForwardRateView owner, boolean linesVisible, boolean shapesVisible) {
		super(linesVisible, shapesVisible);
		this.owner = owner;
	}
	
	@Override
	public Shape getItemShape(int series, int item) {
		final StringUtils[] guard = ForwardRateView.getGuard();
		Shape result = this.owner.getHighlightShape(series, item, ForwardRateStyle.secondaryShape, 2);
		if (guard == null) {
			if (result == null)
				result = super.getItemShape(series, item);
		}
		return result;
	}
}
