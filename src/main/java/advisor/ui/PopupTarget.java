package advisor.ui;

import java.awt.Point;

import javax.swing.JComponent;

/**
 * Target that can be shown for a value, shown at a point relative to a component, or hidden.
 */
public interface PopupTarget {
	/** Shows the value in the popup, e.g. selects it in the popup's list. */
	public abstract void setContent(Object content);

	public abstract void showAt(JComponent paramComponent, Point paramPoint);

	public abstract void setVisible(boolean paramBoolean);
}
