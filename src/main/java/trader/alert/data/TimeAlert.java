/*
 * Alert condition on a point in time, with optional raw text kept beside it. setTime always clears
 * that text, so setTimeAndZone sets the time first and then stores the text. appendTo writes tag
 * 6223 from the stored text if there is any, otherwise from the time's FIX string. load reads only
 * the time back from 6223. Equality compares only the time. isValid is always true, and validate
 * is what rejects a missing time.
 */
package trader.alert.data;

import feature.date.TimeZoneHelper;

import ixnorel.OrderDateHelper;

import jfix.JournalHeader;

import jutils.StringUtils;
import jutils.CalendarDate;

import trader.common.FixParseException;
import trader.common.InvalidInputException;
import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils;

public class TimeAlert extends AlertBase {

  public static final AlertCreator<TimeAlert> FACTORY = new TimeCreator(3);

  /**
   * Uppercased once when the class loads, then reused for every empty display.
   */
  private static final String EMPTY_TEXT = Tags.EMPTY_TIME_TEXT.getName().toUpperCase();

  private CalendarDate time;

  /**
   * Set by the constructor and carried over by copyFrom. It is not written by appendTo and not
   * compared by isEqualTo.
   */
  private boolean enabled = true;

  /**
   * Holds text passed to setTimeAndZone. It is kept only when it is not blank and
   * OrderDateHelper.isDateTime accepts it, and every setTime call clears it.
   */
  private String timeZone;

  public CalendarDate getTime() {
    return time;
  }

  /** Whether a time is set. */
  public boolean hasValue() {
    return time != null;
  }

  public boolean isEnabled() {
    return enabled;
  }

  @Override
  public boolean isRelative() {
    return false;
  }

  public void setTime(CalendarDate time) {
    this.time = time;
    timeZone = null;
  }

  /** Sets the time to the start of a yyyyMMdd day. */
  public void setDate(String dateKey) {
    // Goes through setTime, so any stored raw text is cleared.
    setTime(CalendarDate.parseDate(dateKey));
  }

  public void setTimeAndZone(CalendarDate time, String timeZone) {
    setTime(time);
    if (CollectionUtils.isNotBlank(timeZone) && OrderDateHelper.isDateTime(timeZone)) {
      this.timeZone = timeZone;
    }
  }

  public TimeAlert() {
    this(true);
  }

  public TimeAlert(final boolean enabled) {
    super(FACTORY, FACTORY.getCode());
    this.enabled = enabled;
  }

  @Override
  public final void copyFrom(final AlertCondition alert) {
    super.copyFrom(alert);

    // From another kind of condition only the base fields are copied. The time is copied with
    // copy(), so the two alerts do not share one CalendarDate object.
    if (alert instanceof TimeAlert) {
      final TimeAlert a = (TimeAlert) alert;
      time = (a.time == null ? null : a.time.copy());
      enabled = a.enabled;
      timeZone = a.timeZone;
    }
  }

  @Override
  public final void appendTo(final StringBuffer buffer, final boolean pad) {
    super.appendTo(buffer, pad);

    // the raw text, when present, is written instead of the parsed time
    if (CollectionUtils.isNotBlank(timeZone)) {
      JournalHeader.appendField(buffer, 6223, timeZone);
    } else if (time != null) {
      JournalHeader.appendField(buffer, 6223, time.toFixString());
    }
  }

  @Override
  public final void appendTo(final StringBuffer buffer) {
    super.appendTo(buffer);

    if (CollectionUtils.isNotBlank(timeZone)) {

      JournalHeader.appendField(buffer, 6223, timeZone);
    } else if (time != null) {
      JournalHeader.appendField(buffer, 6223, time.toFixString());
    }
  }

  @Override
  public final void load(final FieldReader reader) throws FixParseException {
    super.load(reader);

    // The stored raw text is not restored here; whatever was written to 6223, raw text or FIX
    // string, is read back as a date.
    time = reader.readDate(6223);
  }

  @Override
  public final boolean isEqualTo(final AlertCondition alertCondition) {
    // enabled and the stored raw text do not affect equality.
    return (alertCondition instanceof TimeAlert) && super.isEqualTo(alertCondition)
        && StringUtils.safeEquals(time, ((TimeAlert) alertCondition).time);
  }

  @Override
  public final void validate() throws ValidationException {
    if (time == null) {
      throw new ValidationException(this, Tags.ERROR_TIME_MISSING);
    }
  }

  @Override
  public String getDescription() {
    return "the time is " + getValue().getTimeText() + ' ' + formatShort();
  }

  @Override
  public String getShortDescription() {
    return "time " + getValue().toString() + ' ' + formatTime(false);
  }

  @Override
  public final String toString() {
    return super.toString() + ", m_time [" + time + "]";
  }

  @Override
  public final AlertCondition copy() {
    final TimeAlert res = new TimeAlert();
    res.copyFrom(this);
    return res;
  }

  @Override
  public final String getTagName() {
    return Tags.TIME_TAG.getName();
  }

  @Override
  public final String getValueText() {
    return formatTime(true);
  }

  @Override
  public final boolean isValid() {
    return true;
  }

  @Override
  public final void setFromString(final String valueText) throws InvalidInputException {
    // A space and the zone id are appended before parsing. For example, "09:30" becomes "09:30 "
    // plus the zone id.
    String value = valueText + ' ' + TimeZoneHelper.getZoneId(getTimeZone());

    final CalendarDate newTime = CalendarDate.parse(value, true);
    // A parse failure reports the text as the user typed it, without the zone suffix. On success
    // setTime also clears the stored raw text.
    if (newTime == null) {
      throw new InvalidInputException(Tags.ERROR_TIME_INVALID.format(new String[] {valueText}));
    }
    setTime(newTime);
  }

  @Override
  public trader.alert.wizard.holidaysKey getWizardPage() {
    return trader.alert.wizard.AccountPage.create();
  }

  /**
   * When there is no time, edit mode gives an empty field and display mode gives the uppercased
   * empty text.
   */
  private String formatTime(boolean edit) {
    return time == null ? (edit ? "" : EMPTY_TEXT) : time.toShortString();
  }

  private String formatShort() {
    // When there is no time, an unset alert shows "..." and any other alert shows the uppercased
    // empty text.
    return time != null ? time.toLongString() : (isUnset() ? "..." : EMPTY_TEXT);
  }
}
