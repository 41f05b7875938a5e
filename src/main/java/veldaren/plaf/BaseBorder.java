package veldaren.plaf;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * Base of the desktop's painted borders: no insets and not opaque unless a subclass says so;
 * the insets a subclass gives are also filled into the insets object Swing passes.
 */
public abstract class BaseBorder extends AbstractBorder {

	private static final long serialVersionUID = 1L;

	@Override
	public Insets getBorderInsets(Component c) {
		return new Insets(0, 0, 0, 0);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		Insets own = getBorderInsets(c);
		insets.set(own.top, own.left, own.bottom, own.right);
		return insets;
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}
}
