package feature.volatilitylab.ui;

import java.util.Calendar;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import jutils.CalendarDate;
import twslaunch.iserver.ServerDefaults;

public abstract class DateRangeModel
{
	private EventListenerList		listenerList	= new EventListenerList();

	public abstract void setDate(CalendarDate date);

	public abstract CalendarDate getDate();

	public void addChangeListener(ChangeListener l)
	{
		listenerList.add(ChangeListener.class, l);
	}

	public void removeChangeListener(ChangeListener l)
	{
		listenerList.remove(ChangeListener.class, l);
	}

	public void fireChanged(Object s)
	{
		// Listeners are copied to an array first, so a listener may add or remove listeners during
		// dispatch.
		ChangeListener[] ls = listenerList.getListeners(ChangeListener.class);
		ChangeEvent event = new ChangeEvent(s);
		for (ChangeListener l :	ls)
			l.stateChanged(event);
	}

	// Dates after the latest allowed day and weekend days cannot be picked
	public boolean isSelectable(CalendarDate date)
	{
		// Any day after the reference day is rejected; the time of day is not considered.
		// Saturdays and Sundays are rejected as well.
		if (date.startOfDay().after(CalendarDate.create(ServerDefaults.REFERENCE).startOfDay()))
			return false;
		return date.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY
				&& date.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY;
	}

}
