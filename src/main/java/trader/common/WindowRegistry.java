package trader.common;

import java.util.Iterator;

/** Walks the slots of a window collection that hold a window. */
public interface WindowRegistry extends Iterator<WindowEntry>
{
	/** Whether one of the collection's windows is the active (focused) one; the walk is not advanced. */
	boolean hasActive();

	/** The slot whose window is the active one; fails when none is, see hasActive. */
	WindowEntry getActive();

	/** Same as hasActive. */
	default boolean hasWindow()
	{
		return hasActive();
	}

	/** Same as getActive. */
	default WindowEntry getCurrent()
	{
		return getActive();
	}
}
