package twslaunch.trader.common;

import java.awt.Component;
import java.awt.Container;

import javax.swing.SwingUtilities;

/**
 * A part of a panel (a button, a hotkey or focus panel, an activity section) that holds
 * listeners on its parent's objects and must be destroyed together with that parent.
 */
public interface ParentPredicateHolder extends Destroyable
{
	/** Whether the holder is a component placed inside the given parent. */
	default boolean isInside( Container parent )
	{
		return this instanceof Component && parent != null
				&& SwingUtilities.isDescendingFrom( (Component) this, parent );
	}
}
