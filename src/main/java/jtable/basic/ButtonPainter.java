package jtable.basic;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;

/**
 * Helpers for buttons used as cell renderers, which never see the mouse themselves.
 */
public final class ButtonPainter
{
	private ButtonPainter()
	{
	}

	/** Makes the renderer button paint pressed (armed and pressed) or released. */
	public static void setPressed(AbstractButton button, boolean pressed)
	{
		ButtonModel model = button.getModel();
		model.setArmed(pressed);
		model.setPressed(pressed);
	}
}
