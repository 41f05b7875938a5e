/*
 * Accepts combo rows from LONG and SHORT sides only. A short row must match the short-expiry,
 * strike and right handlers, and a long row must match the long-expiry handler. getValue exposes
 * each column only for the side it belongs to and returns null for the other side, so each side
 * fills its own columns. checkSides lets a row of the opposite side through under a routing test
 * before deferring to the superclass. That test compares against "SMART" only when the handler's
 * side is long.
 */
package jalrorio.strategy.filter;

import jalrorio.ComboSecDef;
import jalrorio.AutoHotListValueHandler;

import jfix.ColumnFilter;

import jsecdef.ColumnIdEnum;
import jsecdef.ButtonActionHandler;
import jsecdef.ComboColumns;
import jsecdef.ChainContract;

import jutils.StringUtils;

/**
 * Matches short-side legs by expiry, strike and right, long-side legs by
 * expiry.
 */
public class SmartSideFilter extends BaseFilter
{

  /**
   * Columns handled by this filter.
   */
  private static final ColumnIdEnum[] COLUMN_IDS =
  new ColumnIdEnum[]{ ComboColumns.SHORT_EXPIRY, ComboColumns.LONG_EXPIRY, ComboColumns.STRIKE,
          ComboColumns.RIGHT, ComboColumns.TRADING_CLASS, ComboColumns.MULTIPLIER};

  public boolean isLongSide( ColumnFilter filter )
  {
    return filter == ColumnFilter.LONG;
  }

  public boolean isShortSide( ColumnFilter filter )
  {
    return filter == ColumnFilter.SHORT;
  }

  /**
   * Determine whether a side is allowed.
   */
  protected final boolean isTradable( ColumnFilter side )
  {
    // True exactly for LONG or SHORT; MIXED and every other side give false.
    boolean allowed = isLongSide( side );
    if( !allowed )
    {
      allowed = isShortSide( side );
      if( !allowed )
      {
        return false;
      }
      allowed = true;
    }
    return allowed;
  }

  /**
   * Tells whether the given side is allowed.
   */
  @Override
  protected final boolean isSideAllowed( ColumnFilter side, ComboSecDef secDef )
  {
    return isTradable( side );
  }

  protected final boolean isShortOption( ChainContract contract )
  {
    return isShortSide( contract.getSide() );
  }

  @Override
  protected final boolean bothSidesOk( ColumnFilter side, ColumnFilter otherSide )
  {
    // Both sides must be LONG or SHORT. otherSide is checked first, but the order does not change
    // the result.
    boolean allowed = isTradable( otherSide );
    if( !allowed )
    {
      return false;
    }
    allowed = isTradable( side );
    if( !allowed )
    {
      return false;
    }
    return true;
  }

  /**
   * Accepts a side opposite to the handler's side when it is SMART-routed,
   * otherwise defers to the superclass.
   */
  @Override
  protected final boolean checkSides( AutoHotListValueHandler valueHandler, ColumnFilter side,
          String value, String columnSpreadId, String columnSpreadIdBg )
  {
    // A short handler with a long row is always accepted here, because isSmartRouted returns true
    // whenever the handler's side is not long.
    if( isShortSide( valueHandler.getSide() ) && isLongSide( side )
            && isSmartRouted( valueHandler, value ) )
    {
      return true;
    }
    // A long handler with a short row passes only when value equals "SMART"; any other pairing
    // falls through to the superclass.
    if( isLongSide( valueHandler.getSide() ) && isShortSide( side )
            && isSmartRouted( valueHandler, value ) )
    {
      return true;
    }
    return super.checkSides( valueHandler,
            side, value, columnSpreadId, columnSpreadIdBg );
  }

  /**
   * @return whether the exchange is SMART when the handler's side is long,
   *         true otherwise.
   */
  protected boolean isSmartRouted( AutoHotListValueHandler valueHandler, String uniqueId )
  {
    return isLongSide( valueHandler.getSide() )
           ? StringUtils.isEqual( uniqueId, "SMART" )
           : true;
  }

  @Override
  public ColumnIdEnum[] getColumnIds()
  {
    return COLUMN_IDS;
  }

  @Override
  public Object getValue( ChainContract contract, ColumnIdEnum column, boolean showDecimal )
  {
    switch( column )
    {
      // Non-short rows give null, so long rows add nothing to the short-expiry set.
      case SHORT_EXPIRY:
        return isShortOption( contract )
               ? contract.getColumnValue( ColumnIdEnum.EXPIRY, showDecimal )
               : null;
      case LONG_EXPIRY:
        return isLongSide( contract.getSide() )
               ? contract.getColumnValue( ColumnIdEnum.EXPIRY, showDecimal )
               : null;
      case STRIKE:
        return isShortOption( contract )
               ? contract.getColumnValue( ColumnIdEnum.STRIKE, showDecimal )
               : null;
      case RIGHT:
        return isShortOption( contract )
               ? contract.getColumnValue( ColumnIdEnum.RIGHT, false )
               : null;
      // Trading class and multiplier are returned for every side, without decimals.
      case TRADING_CLASS:
        return contract.getColumnValue( ColumnIdEnum.TRADING_CLASS, false );
      case MULTIPLIER:
        return contract.getColumnValue( ColumnIdEnum.MULTIPLIER, false );
      default:
        break;
    }
    // Columns outside this filter's list yield null.
    return null;
  }

  @Override
  public boolean accepts( AutoHotListValueHandler valueHandler, ChainContract contract )
  {
    ButtonActionHandler shortExpiryLeg = null;
    ButtonActionHandler longExpiryLeg = null;
    ButtonActionHandler strikeLeg = null;
    ButtonActionHandler rightLeg = null;
    // Each handler is looked up by scanning the column list. A handler stays null if its column
    // were removed from that list.
    for( int i = 0; i < getColumnIds().length; i++ )
    {
      if( getColumnIds()[i] == ComboColumns.SHORT_EXPIRY )
        shortExpiryLeg = valueHandler.getDefinition( ).getColumnSet().getHandler( getColumnIds()[i] );
      if( getColumnIds()[i] == ComboColumns.LONG_EXPIRY )
        longExpiryLeg = valueHandler.getDefinition( ).getColumnSet().getHandler( getColumnIds()[i] );
      if( getColumnIds()[i] == ComboColumns.STRIKE )
        strikeLeg = valueHandler.getDefinition( ).getColumnSet().getHandler( getColumnIds()[i] );
      if( getColumnIds()[i] == ComboColumns.RIGHT )
        rightLeg = valueHandler.getDefinition( ).getColumnSet().getHandler( getColumnIds()[i] );
    }
    // A short row failing any of the three handlers falls through to the long check below, which
    // then returns false because the row is not LONG. For example, a SHORT row matching expiry and
    // right but not strike is rejected.
    if( isShortOption( contract ) && shortExpiryLeg.matches( contract )
            && strikeLeg.matches( contract ) && rightLeg.matches( contract ) )
    {
      return true;
    }
    boolean allowed = isLongSide( contract.getSide() );

    if( allowed )
    {
      allowed = longExpiryLeg.matches( contract );
    }
    return allowed;
  }

}
