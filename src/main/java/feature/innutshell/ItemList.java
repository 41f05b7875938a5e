/*
 * Pairs a string list with a boolean flag; the flag changes only through the static setFlag, which
 * returns the value it stored.
 */
package feature.innutshell;

import java.util.List;

public class ItemList
{
	private List<String> items;
	private boolean flag;

	public boolean getFlag()
	{
		return flag;
	}

	public List<String> getItems()
	{
		return items;
	}

	public ItemList(List<String> items, boolean flag)
	{
		this.items = items;
		this.flag = flag;
	}

	static boolean setFlag(ItemList list, boolean flag)
	{
		list.flag = flag;
		return flag;
	}
}
