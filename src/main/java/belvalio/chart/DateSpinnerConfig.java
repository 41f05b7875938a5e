package belvalio.chart;

import java.util.Objects;

import solleza.settings.HowToShow;
import solleza.settings.HowToShowConstants$BarType;
import solleza.settings.TimePeriod;
import solleza.settings.corpEventsKey;

/**
 * A snapshot of the basic time period settings of a chart (period, how the graph is shown, its
 * bar type and corporate events), kept per contract so that they can be applied again later.
 */
public final class DateSpinnerConfig {

  private final TimePeriod timePeriod;
  private final HowToShow howToShow;
  private final HowToShowConstants$BarType barType;
  private final corpEventsKey corpEvents;

  public DateSpinnerConfig(TimePeriod timePeriod, HowToShow howToShow, HowToShowConstants$BarType barType,
      corpEventsKey corpEvents) {
    this.timePeriod = timePeriod;
    this.howToShow = howToShow;
    this.barType = barType;
    this.corpEvents = corpEvents;
  }

  /** The present settings of a chart. */
  public static DateSpinnerConfig of(JournalEditorListener settings) {
    return new DateSpinnerConfig(settings.timePeriod(), settings.howToShow(), settings.barType(), settings.corpEvents());
  }

  public TimePeriod timePeriod() {
    return timePeriod;
  }

  public HowToShow howToShow() {
    return howToShow;
  }

  public HowToShowConstants$BarType barType() {
    return barType;
  }

  public corpEventsKey corpEvents() {
    return corpEvents;
  }

  /** A snapshot with the same settings, to be stored apart from this one. */
  public DateSpinnerConfig copy() {
    return new DateSpinnerConfig(timePeriod, howToShow, barType, corpEvents);
  }

  /** Whether the other snapshot holds the same settings; false for null. */
  public boolean sameAs(DateSpinnerConfig other) {
    return other != null
        && Objects.equals(timePeriod, other.timePeriod)
        && Objects.equals(howToShow, other.howToShow)
        && barType == other.barType
        && Objects.equals(corpEvents, other.corpEvents);
  }

  @Override
  public String toString() {
    return timePeriod + " " + howToShow + " " + barType + " " + corpEvents;
  }
}
