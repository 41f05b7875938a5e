package solleza.update;

import java.util.function.Supplier;

/**
 * Holds one marker value of a subscriber; the value is made by the factory when a source first
 * attaches to it.
 */
public class MarkerValueHolder {

  private final Supplier<MarkerValue> factory;
  private MarkerValue data;

  public MarkerValueHolder(Supplier<MarkerValue> factory) {
    this.factory = factory;
  }

  /** The value held; made on first use. */
  public synchronized MarkerValue getData() {
    if (data == null) {
      data = factory.get();
    }
    return data;
  }

  /** The value the source last loaded into it. */
  public double getValue(Settings2 source) {
    return getData().getValue();
  }
}
