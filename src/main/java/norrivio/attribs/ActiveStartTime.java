package norrivio.attribs;

/**
 * The time of day an algo order becomes active, as the algo settings give it.
 */
public final class ActiveStartTime
{
	private ActiveStartTime()
	{
	}

	/**
	 * The time as "HH:mm:ss": "930", "0930", "09:30", "9:30:15" and "09:30 PM" are all read; a
	 * time without seconds gets ":00".
	 */
	public static String toTimeString(String value)
	{
		String text = value.trim().toUpperCase();
		boolean pm = text.endsWith("PM");
		boolean am = text.endsWith("AM");
		if (pm || am)
		{
			text = text.substring(0, text.length() - 2).trim();
		}
		int hours;
		int minutes;
		int seconds = 0;
		if (text.contains(":"))
		{
			String[] parts = text.split(":");
			hours = Integer.parseInt(parts[0].trim());
			minutes = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
			seconds = parts.length > 2 ? Integer.parseInt(parts[2].trim()) : 0;
		}
		else
		{
			int number = Integer.parseInt(text);
			hours = number / 100;
			minutes = number % 100;
		}
		if (pm && hours < 12)
		{
			hours += 12;
		}
		else if (am && hours == 12)
		{
			hours = 0;
		}
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}
}
