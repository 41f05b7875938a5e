package jutils;

import javax.swing.plaf.ButtonUI;

/**
 * Exposes a button's armed state and its ButtonUI delegate.
 */
public interface ButtonHost
{
	boolean isArmed();
	ButtonUI getUI();

	/** Whether the host is visible as a plain container; by default its component visibility. */
	default boolean isVisibleState()
	{
		return this instanceof java.awt.Component && ( (java.awt.Component) this ).isVisible();
	}

	/** Same as isVisibleState. */
	default boolean isBaseVisible()
	{
		return isVisibleState();
	}
}
