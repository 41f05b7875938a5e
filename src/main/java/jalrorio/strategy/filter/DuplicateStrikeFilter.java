/*
 * Filters combo chain rows by expiry, right, strike, trading class and multiplier, and offers as
 * STRIKE values only the strikes that occur under more than one expiry. Each getValue call for
 * STRIKE records the first expiry seen for that strike and collects strikes seen later under a
 * different expiry. collectSets resets that shared state, runs the inherited collection, and then
 * puts the collected duplicates in place of the STRIKE column's set. accepts adds a
 * strike-and-right leg check after the inherited acceptance.
 */
package jalrorio.strategy.filter;

import java.util.HashMap;
import java.util.HashSet;

import jalrorio.AutoHotListValueHandler;
import jalrorio.ComboSecDef;

import jfix.ColumnFilter;

import jsecdef.ColumnIdEnum;
import jsecdef.ButtonActionHandler;
import jsecdef.ComboColumns;
import jsecdef.ChainContract;
import jsecdef.ComboSequence;

import jutils.StringUtils;

public class DuplicateStrikeFilter extends ComboFilter
{

  /**
   * collectSets and accepts find STRIKE and RIGHT by position, so result index i must stay aligned
   * with entry i of this list.
   */
  private static final ColumnIdEnum[] COLUMN_IDS =
  new ColumnIdEnum[]{ ComboColumns.SHORT_EXPIRY, ComboColumns.LONG_EXPIRY, ComboColumns.RIGHT,
          ComboColumns.SECONDARY, ComboColumns.STRIKE, ComboColumns.TRADING_CLASS, ComboColumns.MULTIPLIER};
  /**
   * Holds only the first expiry seen per strike. Strike 100 seen under expiry A and then B is
   * flagged at B, and a later A changes nothing.
   */
  private HashMap<Double, String> expiryByStrike;
  private HashSet<Object> duplicateStrikes;

  @Override
  public ColumnIdEnum[] getColumnIds()
  {
    return COLUMN_IDS;
  }

  @Override
  protected boolean isSideAllowed( ColumnFilter side, ComboSecDef secDef )
  {
    // Any side with a strike is allowed, and LONG or MIXED is allowed without one; every other
    // side is rejected.
    if( side.hasStrike() )
    {
      return true;
    }
    if( side == ColumnFilter.LONG || side == ColumnFilter.MIXED )
    {
      return true;
    }
    return false;
  }

  @Override
  public <T extends ChainContract> HashSet<Object>[] collectSets( ComboSequence<T> sequence,
          AutoHotListValueHandler valueHandler, ComboSecDef secDef, boolean onlyTradableRows )
  {
    // New containers on each call, so duplicates from an earlier sequence do not leak into this
    // one.
    expiryByStrike = new HashMap();
    duplicateStrikes = new HashSet();
    HashSet<Object>[] result = super.collectSets(
      sequence, valueHandler, secDef, onlyTradableRows );
    // The STRIKE slot is replaced, not merged, so the inherited strike values are dropped in
    // favour of the duplicates.
    for( int i = 0; i < getColumnIds().length; i++ )
    {
      if( getColumnIds()[i] == ComboColumns.STRIKE )
        result[i] = duplicateStrikes;
    }
    return result;
  }

  @Override
  public Object getValue( ChainContract contract, ColumnIdEnum column,
          boolean showDecimal )
  {
    Object strike;
    switch( column )
    {
      case STRIKE:
        // a strike seen with another expiry is collected as duplicate
        strike = (Double)contract.getColumnValue( ColumnIdEnum.STRIKE, showDecimal );
        String prevExpiry = expiryByStrike.get( strike );
        if( prevExpiry != null && prevExpiry.equals(
                     contract.getColumnValue( ColumnIdEnum.EXPIRY, showDecimal ) ) == false )
        {
          duplicateStrikes.add( strike );
        }
        // Only the first expiry is stored, so a third expiry is compared against the first one,
        // not the most recent one.
        if( prevExpiry == null )
        {
          expiryByStrike.put( (Double)strike,
                  (String)contract.getColumnValue( ColumnIdEnum.EXPIRY, showDecimal ) );
        }
        break;
      case RIGHT:
        strike = StringUtils.asString(
                contract.getColumnValue( ColumnIdEnum.RIGHT, false ) );
        // A right reported as "???" is turned into null instead of being returned as text.
        if( "???".equals( strike ) )
        {
          strike = null;
        }
        break;
      case TRADING_CLASS:
        // Trading class is read without decimals whatever showDecimal says.
        strike = contract.getColumnValue( ColumnIdEnum.TRADING_CLASS, false );
        break;
      default:
        strike = super.getValue( contract, column, showDecimal );
        break;
    }
    return strike;
  }

  @Override
  public boolean accepts( AutoHotListValueHandler valueHandler, ChainContract contract )
  {
    boolean accepted = super.accepts( valueHandler, contract );
    if( accepted )
    {
      ButtonActionHandler strikeLeg = null;
      ButtonActionHandler rightLeg = null;
      for( final ColumnIdEnum columnOption : getColumnIds() )
      {
        if( columnOption == ComboColumns.STRIKE )
          strikeLeg = valueHandler.getDefinition(
                  ).getColumnSet().getHandler( columnOption );
        else
        if( columnOption == ComboColumns.RIGHT )
          rightLeg = valueHandler.getDefinition(
                  ).getColumnSet().getHandler( columnOption );
      }

      // The inherited result is replaced by the leg check; when a subclass's column list lacks
      // STRIKE or RIGHT, that handler is passed as null.
      accepted = matchesLegs( contract, strikeLeg, rightLeg );
    }
    return accepted;
  }

}
