package advisor.ui;

import java.awt.Point;

import javax.swing.JComponent;

/**
 * Target that can be shown for a value, shown at a point relative to a component, or hidden.
 */
public interface PopupTarget {
	public abstract void show(Object paramObject);

	public abstract void showAt(JComponent paramComponent, Point paramPoint);

	public abstract void setVisible(boolean paramBoolean);
}
