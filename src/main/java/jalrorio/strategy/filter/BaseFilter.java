package jalrorio.strategy.filter;

import jalrorio.AutoHotListValueHandler;

import jfix.ColumnFilter;

import jutils.StringUtils;

/**
 * Combo filter that pairs the legs of two sides: both sides must be allowed, and a leg of
 * another side than the table's fits only on the same spread.
 */
public abstract class BaseFilter extends ComboFilter
{
  /** Whether a pair of legs of the two sides may form a combo. */
  protected boolean bothSidesOk( ColumnFilter side, ColumnFilter otherSide )
  {
    return isSideAllowed( side, null ) && isSideAllowed( otherSide, null );
  }

  /**
   * Whether a leg of the side fits the table: a leg of the table's own side always does, one of
   * another side only when both spread ids are known and the same. The value (the leg's
   * exchange) is left to filters that route by it.
   */
  protected boolean checkSides( AutoHotListValueHandler valueHandler, ColumnFilter side,
          String value, String columnSpreadId, String columnSpreadIdBg )
  {
    if( side == valueHandler.getSide() )
    {
      return true;
    }
    return !StringUtils.isEmpty( columnSpreadId ) && StringUtils.isEqual( columnSpreadId, columnSpreadIdBg );
  }
}
