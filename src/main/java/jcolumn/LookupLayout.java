/*
 * Editable lookup layout that looks for a stored layout under a first name, then under a second.
 * If both lookups fail, it builds, registers and returns a new layout.
 */
package jcolumn;

import trader.qx.LookupLayoutBase;

final class LookupLayout extends LookupLayoutBase
{

	LookupLayout(String name, int[] alignedLeftColumns, int[] alignedRightColumns)
	{
		super( name, alignedLeftColumns, alignedRightColumns);
	}
	
	@Override
	protected Layout findOrCreateLayout(String layoutName1, String layoutName2)
	{
		// When both names exist, the layout under the first name is returned. A new layout gets
		// this layout's context and is added to the shared list before it is returned.
		Layout layout = getLayouts().findLayout(layoutName1);
		 
		if (layout == null)
		{
			layout = getLayouts().findLayout(layoutName2);
		}
		if (layout == null)
		{
			layout = createLayout();
			layout.setContext(getContext());
			getLayouts().add(layout);
		}
		
		return layout;
			 
	}
	
	@Override
	public Layout createLayout()
	{
		// Layouts made here are always marked editable.
		Layout layout = super.createLayout();
		layout.setEditable( true);
		return layout;
	}
}
