package feature.derivatives;

import jsecdef.ColumnIdEnum;

import jutils.StringUtils;

/**
 * Ready-made derivative filters.
 */
public final class Filters {

  private Filters() {
  }

  /** The filter of the contracts listed on the exchange; an empty exchange lets every contract through. */
  public static Filter2 exchange(final String exchange) {
    return new Filter2() {
      @Override
      public boolean matches(DerivativeContract contract) {
        return StringUtils.isEmpty(exchange)
            || StringUtils.safeEquals(exchange, contract.getColumnValue(ColumnIdEnum.exchange, false));
      }

      @Override
      public ColumnIdEnum getColumn() {
        return ColumnIdEnum.exchange;
      }
    };
  }
}
