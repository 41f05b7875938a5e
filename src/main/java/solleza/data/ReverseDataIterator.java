/*
 * Walks a ChartData list from its last element to its first, handing out each item's scaling
 * point.
 */
package solleza.data;

import java.util.List;
import java.util.ListIterator;

class ReverseDataIterator implements SeriesIteratorFactory {

	private final ListIterator<ChartData> iterator;

	public ReverseDataIterator(List<ChartData> data)
	{
		// Starting at index size places the iterator after the last element; for an empty list
		// hasPrevious is false at once.
		iterator = data.listIterator(data.size());
	}

	@Override
	public boolean hasPrevious()
	{
		return iterator.hasPrevious();
	}

	@Override
	public ScalingPoint previous()
	{
		return iterator.previous().getScalingPoint();
	}
}
