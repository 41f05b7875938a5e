package jtable.basic;

/**
 * Told when rows join or leave a table model.
 */
public interface RowListener<R>
{
	void onRowAdded(R row);

	void onRowRemoved(R row);
}
