package feature.derivatives;

import java.util.List;

import jfix.InstrumentKey;

import jutils.StringUtils;

import optionmodel.Expiry;

/**
 * Narrows the options of a chain by instrument key, expiry and strike price.
 */
public interface OptionFilter {

  /** The filter that lets every option through. */
  OptionFilter DEFAULT = new OptionFilter() {
    @Override
    public boolean matchesKey(InstrumentKey key) {
      return true;
    }

    @Override
    public boolean matchesExpiry(Expiry expiry) {
      return true;
    }

    @Override
    public List<Double> filterPrices(List<Double> prices) {
      return prices;
    }

    @Override
    public boolean matchesExpiryName(String expiry) {
      return true;
    }

    @Override
    public boolean matchesPrice(double price) {
      return true;
    }
  };

  boolean matchesKey(InstrumentKey key);

  boolean matchesExpiry(Expiry expiry);

  /** The prices of the list that pass the filter. */
  List<Double> filterPrices(List<Double> prices);

  /** Whether the expiry named by the text passes the filter. */
  boolean matchesExpiryName(String expiry);

  boolean matchesPrice(double price);

  /** Whether an entry with the expiry text passes; an entry without one always does. */
  default boolean accepts(String expiry) {
    return StringUtils.isEmpty(expiry) || matchesExpiryName(expiry);
  }
}
