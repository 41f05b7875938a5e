package veldaren.plaf;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * A window or component that follows changes of the look and feel: when the theme changes, its
 * whole component tree takes the new look.
 */
public interface LookAndFeelAware {

	/** Gives the component and its children the look now installed. */
	default void lookAndFeelChanged() {
		if (this instanceof Component) {
			SwingUtilities.updateComponentTreeUI((Component) this);
		}
	}
}
