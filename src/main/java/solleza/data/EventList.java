/*
 * A list of DataSeriesInfo entries that adds an index getter and removal of the first non-null
 * entry with a matching name; later duplicates stay.
 */
package solleza.data;

import java.util.ArrayList;
import java.util.Iterator;

public class EventList extends ArrayList<DataSeriesInfo>
{
	public DataSeriesInfo getEvent(int i)
	{
		return super.get(i);
	}

	public void removeByName(String name)
	{
		for (Iterator<DataSeriesInfo> it = iterator(); it.hasNext();)
		{
			DataSeriesInfo info = it.next();
			if (info != null && info.getName().equals(name))
			{
				it.remove();
				break;
			}
		}
	}
}
