package veldaren.arrows;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalButtonUI;

/**
 * Paints an {@link ArrowButton} as an arrow shape, without a pressed background or focus ring.
 */
public class ArrowButtonUI extends MetalButtonUI
{
	private ArrowShape arrowShape;
	private Color disabledTextColor=UIManager.getColor(getPropertyPrefix()+"disabledText");

	/**
	 * Sets the color used to paint the arrow while the button is disabled.
	 */
	public void setDisabledTextColor(Color disabledTextColor) { this.disabledTextColor=disabledTextColor; }

	@Override
	protected void paintButtonPressed(final Graphics g,final AbstractButton b) { }

	//Do nothing, don't want a thin dotted border around arrows
	@Override
	protected void paintFocus(final Graphics g,final AbstractButton b,final Rectangle viewRect,final Rectangle textRect,final Rectangle iconRect) {}

	@Override
	public void paint(Graphics g, JComponent c) {
		String[] cache=ArrowButton.getStringCache();
		ArrowButton b = (ArrowButton) c;
		JtsArrowButton.Direction direction = b.getDirection();
		ButtonModel model = b.getModel();
		int w=b.getWidth(); int h=b.getHeight();
		//Rebuild the shape when the direction or size has changed
		if (cache==null||arrowShape==null||!arrowShape.matches(direction, w, h)) arrowShape=new ArrowShape(direction, w, h, 5, 0.5);
		Graphics2D g2d=(Graphics2D) g;

		Color fore;
		if(cache!=null) {
			if (!model.isEnabled()) fore = disabledTextColor;
			else {
				if (b.isFocusPainted()) {
					fore = b.hasFocus() ? b.getForeground().brighter() : b.getForeground();
				}
				else fore=b.getForeground();
			}
		}
		else fore=b.getForeground();
		Color back= b.getBackground();

		boolean selected=model.isArmed();
		if(cache!=null) {
			if (selected) {
				selected=model.isPressed();
			}
		}
		arrowShape.paint(g2d,fore,back,selected);
	}
}
