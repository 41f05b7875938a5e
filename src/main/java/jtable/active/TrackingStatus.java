/*
 * Ranks how urgently visible rows are recomputed; a lower priority number means more frequent
 * updates.
 */
package jtable.active;

public enum TrackingStatus
{
	REALTIME(0),
	CURRENT(1),
	DELAYED(2),
	INVISIBLE(3);
	public int priority()
	{
		return m_priority;
	}
	private TrackingStatus(int priority)
	{
		m_priority = priority;
	}
	private int m_priority;
}
