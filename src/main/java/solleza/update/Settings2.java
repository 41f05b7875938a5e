package solleza.update;

import java.util.Date;

import jclient.InstrumentState;

import torlerel.TorleRelType;

/**
 * A source of the marker values of a chart: it reads the current and the reference value of an
 * instrument its own way and loads them into a subscriber's value holders. Where it has no value,
 * its fallback source, if any, is asked.
 */
public abstract class Settings2 {

  private final Settings2 fallback;

  protected Settings2(Settings2 fallback) {
    this.fallback = fallback;
  }

  public Settings2 getFallback() {
    return fallback;
  }

  /** The generic tick the source needs besides the quote; null when the quote is enough. */
  public TorleRelType getTickType() {
    return null;
  }

  /** The current or the reference value of the instrument; NaN when the source has none. */
  protected abstract double read(InstrumentState state, boolean reference);

  /** The value for the holder, from this source or else its fallback. */
  public final double valueOf(MarkerValue data) {
    double value = data.getInstrument() == null ? Double.NaN : read(data.getInstrument(), data.isReference());
    if (Double.isNaN(value) && fallback != null) {
      value = fallback.valueOf(data);
    }
    return value;
  }

  /** Makes the holder's value, before any load reaches it. */
  public void attach(MarkerValueHolder holder) {
    holder.getData();
  }

  /** Reads the holder's value again. */
  public void reload(MarkerValueHolder holder) {
    MarkerValue data = holder.getData();
    data.setValue(valueOf(data));
  }

  /** Loads the holder's value, dated now unless a date was set for it. */
  public void load(MarkerValueHolder holder) {
    reload(holder);
    if (holder.getData().getDate() == null) {
      setDate(holder, new Date());
    }
  }

  public void setDate(MarkerValueHolder holder, Date date) {
    holder.getData().setDate(date);
  }

  /** A valid price, else NaN. */
  protected static double valid(double price) {
    return InstrumentState.isValidPrice(price) ? price : Double.NaN;
  }
}
