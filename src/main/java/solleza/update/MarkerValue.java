package solleza.update;

import java.util.Date;

import jclient.InstrumentState;

/**
 * One marker value of an instrument as a source last loaded it: the current value, or the
 * reference value it is measured against (e.g. the close), with the date it was loaded for.
 */
public abstract class MarkerValue {

  private final InstrumentState instrument;
  private volatile double value = Double.NaN;
  private volatile Date date;

  protected MarkerValue(InstrumentState instrument) {
    this.instrument = instrument;
  }

  public InstrumentState getInstrument() {
    return instrument;
  }

  /** Whether this is the reference value rather than the current one. */
  public abstract boolean isReference();

  /** The value last loaded; NaN before a load or where the source has none. */
  public double getValue() {
    return value;
  }

  public void setValue(double value) {
    this.value = value;
  }

  /** The date the value was loaded for; null before the first load. */
  public Date getDate() {
    return date == null ? null : new Date(date.getTime());
  }

  public void setDate(Date date) {
    this.date = date == null ? null : new Date(date.getTime());
  }
}
