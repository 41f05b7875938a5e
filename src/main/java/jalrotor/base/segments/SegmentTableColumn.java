/*
 * Describes one segment column by its position index, segment key and title, plus an optional sort
 * index, where -1 means none. compareTo puts columns that have a sort index first, in ascending
 * order, and orders the rest, and any ties, by title. equals and hashCode use only the segment and
 * the title.
 */
package jalrotor.base.segments;

import jutils.StringUtils;

public class SegmentTableColumn implements Comparable<SegmentTableColumn>
{
	private final int index;
	private final String segment;
	private String title;
	private int sortIndex = -1;
	
	public int getIndex()
	{
		return index;
	}
	
	public String getSegment()
	{
		return segment;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public boolean isPlaceholder() { return false; }

	
	public void setTitle(String newTitle)
	{
		// Placeholder columns ignore title changes and sort-index changes.
		if(isPlaceholder()) return;
		this.title = newTitle;
	}
	
	public void setSortIndex(int newSortIndex)
	{
		if(isPlaceholder()) return;
		sortIndex = newSortIndex;
	}

	static SegmentTableColumn create(
			int index,
			String segment,
			String title)
	{
		return new SegmentTableColumn(
				index,
				segment,
				title);
	}
	
	static SegmentTableColumn createSorted(
			int sortIndex,
			String segment,
			String title)
	{
		SegmentTableColumn column = new SortedSegmentTableColumn(
				sortIndex,
				segment,
				title);
		// Assigned directly, so the isPlaceholder check in setSortIndex cannot skip it.
		column.sortIndex = sortIndex;
		return column;
	}
	
	SegmentTableColumn(
			int index,
			String segment,
			String title)
	{
		this.index = index;
		this.segment = segment;
		this.title = title;
	}

	static String titleKeyOf(String columnSegment)
	{
		StringBuilder builder = new StringBuilder();
		builder.append("SegmentTitle");
		// Example: segment "-s0" gives "SegmentTitle_s0".
		builder.append(columnSegment.replace("-", "_"));
		return builder.toString();
		
	}
	
	@Override
	public int compareTo(SegmentTableColumn o)
	{
		int c = compareBySortIndex(this, o);
		if(c == 0)
			c = compareByTitle(this, o);
		return c;
	}

	private static int compareBySortIndex(
			SegmentTableColumn c1,
			SegmentTableColumn c2)
	{
		// Example: sort indexes 2 and 3 give -1, and 2 against -1 also gives -1, so the indexed
		// column comes first. Two -1 values fall through to the title comparison.
		if(c1.sortIndex != -1 &&
				c2.sortIndex != -1)
		{
			return c1.sortIndex - c2.sortIndex;
		}
		if(c1.sortIndex != -1) return -1;
		if(c2.sortIndex != -1) return 1;
		return 0;
	}

	private static int compareByTitle(
			SegmentTableColumn c1,
			SegmentTableColumn c2)
	{
		return StringUtils.compare(c1.title, c2.title);
	}

	@Override
	public boolean equals(Object o)
	{
		if(o == this) return true;
		if(!(o instanceof SegmentTableColumn)) return false;
		SegmentTableColumn other 
			= (SegmentTableColumn)o;
		// Index and sortIndex are ignored, so two columns with the same segment and title are
		// equal even at different positions.
		return segment.equals(other.segment)
			&& title.equals(other.title);
	}

	@Override
	public int hashCode()
	{
		return StringUtils.hash(segment, title);
	}
	
	@Override public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("SegmentTableColumn");
		builder.append(" index=" + index);
		builder.append(", segment=" + segment);
		builder.append(", title=" + title);
		builder.append(", sortIndex=" + sortIndex);
		return builder.toString();
	}

}
