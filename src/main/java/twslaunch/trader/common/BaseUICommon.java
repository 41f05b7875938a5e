package twslaunch.trader.common;

/** Kinds shared by the base windows and dialogs. */
public final class BaseUICommon
{
	private BaseUICommon()
	{
	}

	/** How a new dialog chooses its owner window. */
	public enum WindowType
	{
		/** Use the given parent, or the active window where the parent is hidden. */
		FIND_BETTER_PARENT,
		/** Keep the given parent as it is. */
		DONT_CHANGE_PARENT,
		/** A hint window that takes no focus and follows its owner. */
		TOOLTIP_ONLY
	}
}
