/*
 * An option filter that hands key checks to DerivativeSink with its filter array, expiry checks to
 * its expiry matcher and price checks to an inclusive range.
 */
package feature.derivatives;

import java.util.ArrayList;
import java.util.List;

import jfix.InstrumentKey;

import jutils.StringUtils;

import optionmodel.Expiry;

class RangeFilter3 implements OptionFilter {
  final Filter2[] filters;
  final AccessMarkerB expiryMatcher;
  final Limits range;
  final DerivativeSink owner;

  RangeFilter3(final DerivativeSink owner,
               Filter2[] filters,
               AccessMarkerB expiryMatcher,
               Limits range) {
    super();
    this.owner = owner;
    this.filters = filters;
    this.expiryMatcher = expiryMatcher;
    this.range = range;
  }

  @Override
  public boolean matchesKey(InstrumentKey key) {
    return DerivativeSink.acceptsKey(owner, key, filters);
  }

  @Override
  public boolean matchesExpiry(Expiry expiry) {
    return expiryMatcher.matchesExpiry(expiry);
  }

  @Override
  public List<Double> filterPrices(List<Double> list) {
    List<Double> result;
    // A range of exactly 0 to Double.MAX_VALUE, as ALL has, returns the caller's own list rather
    // than a copy. Any other range builds a new list that holds only the prices matchesPrice
    // accepts.
    if ((range.getMin() == 0.0)
        && (range.getMax() == Double.MAX_VALUE)) {
      result = list;
    }
    else {
      result = new ArrayList<>();
      for (Double price : list) {
        if (matchesPrice(price)) {
          result.add(price);
        }
      }
    }
    return result;
  }

  @Override
  public boolean matchesExpiryName(String expiry) {
    // A null or empty name never matches; any other name is parsed into an Expiry and then checked
    // by the matcher.
    return StringUtils.isNotEmpty(expiry)
        ? expiryMatcher.matchesExpiry(Expiry.parse(expiry))
        : false;
  }

  @Override
  public boolean matchesPrice(double price) {
    return (range.getMin() <= price) && (range.getMax() >= price);
  }

}
