package veldaren.dayofweek;

import jalrotor.trades.PortfolioObserver;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jclient.ClientContext;

import talrenex.history.FinancialsPeriod;
import talrenex.history.HistoryEntry;

import jutils.CalendarUtils;
import jutils.DateInterval;
import jutils.StringUtils;
import jutils.ListenerSet;
import jutils.CalendarDate;

import twslaunch.iserver.ClientIds;
import twslaunch.jutils.CtciLoginThread;
import twslaunch.jutils.ClosePriceExplanationColumn;

/**
 * Holds the selected days of the week in Calendar numbering (Sunday = 1 to Saturday = 7). It also
 * maps each day to its latest date in the past seven days, today included. Listeners are notified
 * only when a call really changes the selection.
 */
public class DayOfWeekFilter {
    private final Set<Integer> selectedDays = new HashSet<>();
    // map day-of-week number to date-range
    private final Map<Integer, FinancialsPeriod> dayRanges = new HashMap<>();
    // set of listeners
    private final Set<ChangeListener> listeners = new ListenerSet<>();
    private boolean defaultToToday;

    private final ClosePriceExplanationColumn serverListener = new ServerListener( this );
    private final int clientId;

    public DayOfWeekFilter() {
		this(false);
	}

    /**
     * Constructor
     *
     * @param defaultToToday - if true, the filter select just today by default
     */
    public DayOfWeekFilter(boolean defaultToToday) {
        this.defaultToToday = defaultToToday;

        // Registers with the login thread of the current client; dispose uses the same client id
        // to remove the listener.
        clientId = getClientId();
        CtciLoginThread.forClient( clientId ).addListener( serverListener );

        initDays();
    }

    private static int getClientId() {
        // With no connected client the default id is used.
        return ClientContext.isConnected() ? ClientContext.current().clientId() : ClientIds.DEFAULT_CLIENT_ID;
    }


	/**
	 * Select the current day
	 */
	public void selectToday() {
		boolean changed = false;
		// Today is added only when nothing is selected; an existing selection is kept and no
		// notification is sent.
		if (selectedDays.size() == 0) {
			int day = CtciLoginThread.todayDayOfWeek();
			changed = selectedDays.add(day);
		}
		if (changed)
			notifyListeners();
	}

	/**
	 * Remove all days from selected
	 */
	public void clearDays() {
		boolean changed = !selectedDays.isEmpty();

		selectedDays.clear();

		if (changed)
			notifyListeners();
	}

	/**
	 * Select or deselect a specific day of the week
	 *
	 * @param dayOfWeek - day of the week from the enum Calendar
	 * @param selectedNewValue - true for selected, false for deselected
	 */
    public void setDaySelected(int dayOfWeek, boolean selectedNewValue) {
        boolean changed = updateDay(dayOfWeek, selectedNewValue);
        if (changed)
            notifyListeners();
    }

    /**
     * Select or deselect the days of the week given by a list of entries
     *
     * @param portfolio - a list of entries to get the days-of-week from
     */
    public void setDaysSelected(List<PortfolioObserver> portfolio) {
        boolean changed = false;

        // Example: DayOfWeek.MONDAY (1) plus one is 2, Calendar.MONDAY; SUNDAY (7) wraps to 1,
        // Calendar.SUNDAY.
        for (PortfolioObserver event : portfolio)
            // DayOfWeek numbering (Monday = 1) shifted to Calendar numbering (Sunday = 1)
            if (updateDay( event.getDayOfWeek().plus( 1L ).getValue(), event.isSelected() ))
                changed = true;

        if (changed)
            notifyListeners();
    }

    /**
     * Returns true only if the set changed, so re-adding a selected day or removing an unselected
     * one is false. Values outside 1..7 are logged and ignored.
     */
    private boolean updateDay(int dayOfWeek, boolean value) {
        if (dayOfWeek < 1 || dayOfWeek > 7) {
            StringUtils.logError("Invalid day of the week:" + dayOfWeek);
            return false;
        }

        boolean result = value && selectedDays.add(dayOfWeek) || !value && selectedDays.remove(dayOfWeek);

        return result;
    }

    /**
     * Internal method: initialize the dates range for all the days of the week
     */
    private void initDays() {
        dayRanges.clear();

        CalendarDate date = new CalendarDate();
        CalendarUtils.toStartOfDay( date );
        // Walks back one day per step from today. Example: today Wednesday (4) gives 4, 3, 2, 1 =
        // Wed, Tue, Mon, Sun; then 7, 6, 5 = last Sat, Fri, Thu. All seven keys are filled.
        int firstWeekDay = date.get( Calendar.DAY_OF_WEEK );
        for (int i = firstWeekDay; i >= Calendar.SUNDAY; i--) {
            dayRanges.put(i, new FinancialsPeriod( new DateInterval( date )));
            date = date.addDays(-1);
        }
        for (int i = Calendar.SATURDAY; i > firstWeekDay; i--) {
            dayRanges.put(i, new FinancialsPeriod( new DateInterval( date )));
            date = date.addDays(-1);
        }

        // With defaultToToday, a single selected day is replaced by today. Clearing first makes
        // the add always succeed, so selectToday notifies. Every other path notifies directly.
        if (selectedDays.size() == 1 && defaultToToday) {
            selectedDays.clear();
            selectToday();
        } else
            notifyListeners();
    }

	/**
	 * @return true if a specific day of the week is currently selected
	 */
	public boolean isDaySelected(int day) {
		return selectedDays.contains(day);
	}

	/**
	 * @return true if a specific date matches the selected day of the week
	 */
	public boolean isSelectedFor(CalendarDate date) {
		int weekDay = date.get( Calendar.DAY_OF_WEEK );
		// Matches only the exact date stored for that weekday; the same weekday in an earlier week
		// gives false.
		return selectedDays.contains(weekDay) && dayRanges.get(weekDay) != null && StringUtils.isEqual(dayRanges.get(weekDay).dateValue(), date.dateValue());
	}

	/**
	 * @return true if at least one day is selected
	 */
	public boolean isEmpty() {
		return !selectedDays.isEmpty();
	}

	/**
	 * @return an array of all the date-ranges of the selected days of the week
	 */
	public FinancialsPeriod[] getDayRanges() {
		// Entries follow HashSet iteration order, not weekday order.
		FinancialsPeriod[] res = new FinancialsPeriod[selectedDays.size()];
		int count = 0;

		for (int day : selectedDays)
			res[count++] = dayRanges.get(day);

		return res;
	}

	/**
	 * @return the selected days as history entries, one per date-range of getDayRanges
	 */
	public HistoryEntry[] getSelectedEntries() {
		FinancialsPeriod[] ranges = getDayRanges();
		HistoryEntry[] entries = new HistoryEntry[ranges.length];
		for (int i = 0; i < ranges.length; i++)
			entries[i] = new HistoryEntry(ranges[i]);
		return entries;
	}

	/**
	 * @return true if the filter applies: at least one day is selected
	 */
	public boolean isEnabled() {
		return !selectedDays.isEmpty();
	}

	/**
	 * Select or deselect the days given by a list of day entries, as setDaysSelected
	 */
	public void setSelectedDays(List<PortfolioObserver> days) {
		setDaysSelected(days);
	}

	// ----------------------------------------------------------------------
	// -- Listeners --
	// ----------------------------------------------------------------------

	public void dispose() {
        CtciLoginThread.forClient( clientId ).removeListener( serverListener );

		listeners.clear();
	}

	public void addListener(ChangeListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ChangeListener listener) {
		listeners.remove(listener);
	}

    /**
     * Recomputes the day ranges from the current date and notifies listeners.
     */
    static void reset(DayOfWeekFilter panel) { panel.initDays(); }
    private void notifyListeners() {
        for (ChangeListener listener : listeners)
            try {
                listener.onChange();
            } catch (Exception ex) {
                StringUtils.logException(ex);
            }
    }

    private static StringUtils[] flags;

    public static void setFlags(StringUtils[] value) {
        flags = value;
    }

    public static StringUtils[] getFlags() {
        return flags;
    }

    static {
        if ( getFlags() != null )
            setFlags( new StringUtils[3] );
    }
}
