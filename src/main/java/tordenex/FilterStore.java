package tordenex;

import java.util.Properties;

import jalrotor.models.Callback;

import jclient.Contract2;

/**
 * Keeps the exchange filters of a basket window in its settings, one entry per filter under the
 * window's owner key, so a reopened window starts with the same exchanges.
 */
final class FilterStore {

  private FilterStore() {
  }

  /** The settings key of the filter under the owner. */
  static String keyOf(String owner, BasketFilter filter) {
    return "basket.filter." + (owner == null ? "" : owner) + "." + filter.getName();
  }

  /**
   * Writes each filter's exchange under the owner; a filter without an exchange removes its
   * entry. The command is the one the filters were chosen for; it is run by the caller, not here.
   */
  static void save(String owner, Callback<Contract2> command, Properties settings, BasketFilter[] filters) {
    if (settings == null || filters == null) {
      return;
    }
    synchronized (settings) {
      for (BasketFilter filter : filters) {
        if (filter == null) {
          continue;
        }
        if (filter.isSet()) {
          settings.setProperty(keyOf(owner, filter), filter.getExchange());
        } else {
          settings.remove(keyOf(owner, filter));
        }
      }
    }
  }

  /** Gives each filter the exchange saved for it under the owner, if any. */
  static void load(String owner, Properties settings, BasketFilter[] filters) {
    if (settings == null || filters == null) {
      return;
    }
    for (BasketFilter filter : filters) {
      if (filter != null) {
        String saved = settings.getProperty(keyOf(owner, filter));
        if (saved != null) {
          BasketFilter.select(filter, saved);
        }
      }
    }
  }
}
