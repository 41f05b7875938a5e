/*
 * An open or close event with a day and a time, ordered by time. pairEvents sorts the markers,
 * then walks them once with nextOfType, turning each open and the next close after it into an
 * interval.
 */
package solleza.data;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jutils.LongInterval;
import jutils.LongIntervalList;

public class OpenCloseMarker implements Comparable<OpenCloseMarker>{
	public long getDay() {
		return day;
	}

	public long getTime() {
		return time;
	}

	public OpenCloseEvent$EventType getType() {
		return type;
	}

	private final long day;
	private final long time;
	private final OpenCloseEvent$EventType type;
	public OpenCloseMarker(long day, long time, OpenCloseEvent$EventType type) {
		this.day = day;
		this.time = time;
		this.type = type;
	}
	/**
	 * Consumes the iterator up to and including the first marker of the type, so markers skipped
	 * on the way are lost to later calls. Returns null when no such marker is left.
	 */
	public static OpenCloseMarker nextOfType(Iterator<OpenCloseMarker> i, OpenCloseEvent$EventType type) {
		while(i.hasNext()) {
			OpenCloseMarker event = i.next();
			if(event.getType() == type) {
				return event;
			}
		}
		return null;
	}

	@Override
	public int compareTo(OpenCloseMarker o) {
		if(getTime() < o.getTime()) {
			return -1;	
		}
		if(getTime() > o.getTime()) {
			return 1;	
		}

		// When times are equal, the type with the higher ordinal sorts first.
		return o.getType().ordinal() - getType().ordinal();
	}

	@Override
	public String toString() {
		return type.toString().toLowerCase() + " at " + time + " on " + day;
	}

	public static LongIntervalList pairEvents(List<OpenCloseMarker> markers) {
		final LongIntervalList list = new LongIntervalList();
        if(markers == null)
        {
            return list;
        }
		// Sorts the caller's list in place, so the list must be modifiable.
		Collections.sort(markers);
		Iterator<OpenCloseMarker> i = markers.iterator();
		while (i.hasNext()) {
			OpenCloseMarker open = nextOfType(i, OpenCloseEvent$EventType.OPEN);
			// Opens between an open and its close are skipped. Open 1, open 2, close 5, close 6
			// gives only [1,5], because close 6 is consumed while looking for the next open.
			OpenCloseMarker close = open != null ? nextOfType(i, OpenCloseEvent$EventType.CLOSE) : null;
            if (close != null) {
				list.add(new LongInterval(open.getTime(), close.getTime()));
			}
		}
		return list;
	}
}
