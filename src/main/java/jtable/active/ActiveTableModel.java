package jtable.active;

/**
 * A table model that can be switched to active: while active it follows its rows' live changes,
 * while inactive it holds still (e.g. while the user recenters the table).
 */
public interface ActiveTableModel
{
	/** Starts or stops following the rows' changes. */
	void setActive(boolean active);
}
