package ia.opttermstruct;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import feature.volatilitylab.base.CustomDate;

/**
 * Rules for the days an option term structure shows.
 */
public enum Constraints {
	;

	/** Only trading weekdays are shown. */
	public static boolean acceptDay(Calendar day) {
		if (day == null) {
			return false;
		}
		int weekday = day.get(Calendar.DAY_OF_WEEK);
		return weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY;
	}

	/** A date list is valid when it holds no null and no date twice. */
	public static boolean validate(List<CustomDate> dates) {
		if (dates == null) {
			return false;
		}
		Set<CustomDate> seen = new HashSet<>();
		for (CustomDate date : dates) {
			if (date == null || !seen.add(date)) {
				return false;
			}
		}
		return true;
	}
}
