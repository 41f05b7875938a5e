package trader.qx;

import jcolumn.ColumnSetLayout;
import jcolumn.Layout;
import jcolumn.LayoutList;

/**
 * Layout definition of a lookup table. The layout in use is looked up among the session's saved
 * layouts by its name, then by an older name, and made from this definition when neither is saved.
 */
public abstract class LookupLayoutBase extends ColumnSetLayout
{
	protected LookupLayoutBase(String name, int[] alignedLeftColumns, int[] alignedRightColumns)
	{
		super(name, alignedLeftColumns, alignedRightColumns);
	}

	/**
	 * The saved layout named layoutName1, else the one named layoutName2, else a new layout of this
	 * definition added to the saved layouts.
	 */
	protected abstract Layout findOrCreateLayout(String layoutName1, String layoutName2);

	/** The session's saved layouts. */
	protected LayoutList getLayouts()
	{
		return getContext().getLayouts();
	}

	/** The layout of this definition, found under its own key or under the older name. */
	public Layout getLayout(String formerName)
	{
		return findOrCreateLayout(getKey(), formerName == null ? getKey() : formerName);
	}
}
