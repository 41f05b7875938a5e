package solleza.settings;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The chart settings an instrument offers: the source prices it can be drawn from.
 */
public class AdricSettings {

  private final Set<SourcePrice> sourcePrices;

  public AdricSettings(Set<SourcePrice> sourcePrices) {
    this.sourcePrices = sourcePrices == null || sourcePrices.isEmpty()
        ? EnumSet.noneOf(SourcePrice.class) : EnumSet.copyOf(sourcePrices);
  }

  public Set<SourcePrice> getSourcePrices() {
    return Collections.unmodifiableSet(sourcePrices);
  }
}
