package jalrotor.base.segments;

/**
 * A fixed column of the segment table (the blank, parameter and total columns): it keeps the
 * title and sort index it was made with, and column stores leave it out.
 */
class SortedSegmentTableColumn extends SegmentTableColumn
{
	SortedSegmentTableColumn(
			int index,
			String segment,
			String title)
	{
		super(index, segment, title);
	}

	@Override
	public boolean isPlaceholder()
	{
		return true;
	}
}
