package solleza.xml;

import java.util.TimeZone;

import solleza.settings.HowToShow;

import jutils.ObjectFactory;

/**
 * Answer holding ticks, with the bar setting the query asked for and the time zone the tick times
 * are given in (GMT when none was sent).
 */
public class ResultSetTick extends ResultSet {

  /** Makes the empty answers a tick query is filled into. */
  public static final ObjectFactory<ResultSetTick> TICK_TYPE = ResultSetTick::new;

  private HowToShow howToShow;
  private TimeZone timeZone;

  /** The bar setting of the query; null when not known. */
  public HowToShow getHowToShow() {
    return howToShow;
  }

  public void setHowToShow(HowToShow howToShow) {
    this.howToShow = howToShow;
  }

  /** The time zone of the tick times; GMT when none was set. */
  public TimeZone getTimeZone() {
    return timeZone != null ? timeZone : TimeZone.getTimeZone("GMT");
  }

  public void setTimeZone(TimeZone timeZone) {
    this.timeZone = timeZone;
  }
}
