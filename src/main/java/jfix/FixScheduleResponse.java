/*
 * Builds a trading schedule from a FIX message body. The constructor feeds each tag/value pair to
 * onEvent, which stores the message text, symbol, zone and time straight into the schedule data
 * and groups session tags into sessions. An AtomicReference carries the session being built from
 * one callback to the next. After parsing, the schedule data is completed and given its source
 * message, and the getters read from it.
 */
package jfix;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FixScheduleResponse extends FixMessageBase implements feature.combo.TradingSchedule {
  private static final String VERSION = "1";
  private static final Logger LOG = LogManager.getLogger(FixScheduleResponse.class);
  public final static TimeZone EASTERN_ZONE = twslaunch.jutils.TimeZoneUtils.getTimeZone("EST");
  private String m_message;
  private final feature.combo.TradingScheduleData scheduleData = new feature.combo.TradingScheduleData();
  
  public String getMessage() {
    return m_message;
  }
  
  @Override
  public String getSymbol() {
    return scheduleData.getSymbol();
  }

  @Override
  public TimeZone getTimeZone() {
    return scheduleData.getTimeZone();
  }

  @Override
  public String getTimeZoneName() {
    return scheduleData.getTimeZoneName();
  }

  @Override
  public List<feature.combo.ScheduleSession> getSessions() {
    return scheduleData.getSessions();
  }
  
  /** The zone code of the schedule, as the server named it. */
  public String getCode() { return scheduleData.getTimeZoneName(); }

  /** The complete sessions as entries in schedule order. */
  public List<feature.combo.ScheduleEntry> getEntries() { return scheduleData.getEntries(); }

  public FixScheduleResponse(ProxyMessage message) {
    // A holder is needed because the lambda must swap in a new builder, and captured locals must
    // be effectively final.
    final AtomicReference<ScheduleSessionBuilder> action = new AtomicReference<>();
    FixParser.parse((tag, value, last) -> this.onEvent(action, tag, value, last), message.getBody() );
    scheduleData.complete();
    scheduleData.setSource(message);
    LOG.trace("New schedule response: {} |based on: {}", this, message );
  }

  /**
   * Falls back to EASTERN_ZONE for an empty name, or for a name the lookup returns null for.
   */
  public static TimeZone zoneOf(final String zoneName) {
    TimeZone tz = jutils.StringUtils.isNotEmpty(zoneName) ? twslaunch.jutils.TimeZoneUtils.getTimeZone(zoneName) : null;
    return tz != null ? tz : EASTERN_ZONE;
  }
  
  private static jutils.CalendarDate parseDate(String value, final TimeZone tz) {
    final jutils.CalendarDate date;
    // Values of up to 8 characters are read as a date only; longer ones are parsed as a date with
    // a time.
    if (value.length() > 8) {
      date = jutils.CalendarDate.parseDateTime(value);
    } else {
      date = jutils.CalendarDate.parseDate(value);
    }
    date.setTimeZone(tz);
    return date;
  }

  @Override
  public String toString() {
    return "FixScheduleResponse [" + this.scheduleData + "]";
  }
  
  /**
   * Header tags set their field and return, while 75 and 6841 to 6844 fall through to session
   * handling. Every other tag is ignored.
   */
  private void onEvent(final AtomicReference<ScheduleSessionBuilder> action, final int tag, final String value, final boolean last) {
    switch(tag) {
      case 320:
        m_message = value;
        return;
      case 6256:
        scheduleData.setSymbol(value);
        return;
      case 6734:
        scheduleData.setTimeZoneName(value);
        scheduleData.setTimeZone( zoneOf(value));
        return;
      case 6840:
        scheduleData.setTime(jutils.StringUtils.parseTime(value));
        return;
      case 75:
      case 6841:
      case 6842:
      case 6843:
      case 6844:
        break;
      default:
        return;
    }
    
    // session fields go to the current session until a tag repeats
    ScheduleSessionBuilder at = action.get();
    // With tags 75, 6841, 6842, 75, the first three fill one session and the second 75 opens a new
    // one. The first session tag of the message always opens one, since no builder exists yet.
    if (at != null && !at.hasTag(tag)) {
      at.setField(tag, value);
      return;
    }
    at = new ScheduleSessionBuilder(this, new feature.combo.ScheduleSession());
    action.set(at);
    // The session is added to the schedule on creation, before any of its fields are set.
    scheduleData.addSession( at.getSession() );
    at.setField(tag, value);
  }
  
  /**
   * Gives the rest of the package access to the private parseDate.
   */
  static jutils.CalendarDate parseScheduleDate(final String value, final TimeZone tz) {
    return parseDate(value, tz);
  }
}
