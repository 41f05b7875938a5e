package jtable.active;

/**
 * A table that follows which of its rows are on screen, so that only those keep live data.
 */
public interface TrackingTable extends Trackable
{
	/** Switches the following of visible rows on or off. */
	void setTrackingEnabled(boolean enabled);
}
