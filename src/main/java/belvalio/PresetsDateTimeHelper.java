package belvalio;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.JComponent;

import trader.common.ValidationException;

/**
 * Checks the times a preset's orders start and end at. A time is empty (none), a time of day
 * ("09:30" or "09:30:00") or a date and time ("20260115 09:30:00"), optionally followed by a time
 * zone ("09:30:00 US/Eastern").
 */
public final class PresetsDateTimeHelper
{
  private static final String[] FORMATS = { "HH:mm", "HH:mm:ss", "yyyyMMdd HH:mm", "yyyyMMdd HH:mm:ss" };

  private PresetsDateTimeHelper()
  {
  }

  /** True when the text is empty or a time in one of the accepted forms. */
  public static boolean isValidTime(String text)
  {
    if (text == null || text.trim().isEmpty())
    {
      return true;
    }
    String value = text.trim();
    if (parses(value))
    {
      return true;
    }
    // A trailing time zone is allowed after the time.
    int space = value.lastIndexOf(' ');
    return space > 0 && parses(value.substring(0, space).trim());
  }

  /** Throws the message, pointing at the field, when the text is not a valid time. */
  public static void validateTime(String text, String message, JComponent field) throws ValidationException
  {
    if (!isValidTime(text))
    {
      throw new ValidationException(message, field);
    }
  }

  private static boolean parses(String value)
  {
    for (String pattern : FORMATS)
    {
      SimpleDateFormat format = new SimpleDateFormat(pattern);
      format.setLenient(false);
      try
      {
        if (format.format(format.parse(value)).equals(value))
        {
          return true;
        }
      }
      catch (ParseException e)
      {
        // not this form; try the next one
      }
    }
    return false;
  }
}
