/*
 * Adds lower-strike, upper-strike and strike-distance columns to duplicate-strike filtering.
 * getValue returns the contract's strike for the two range columns and moves two running bounds as
 * it goes. collectSets resets those bounds, runs the inherited collection, and when preferExpiry
 * is set removes the final bound values from the two range sets. It then fills the distance set
 * with the formatted absolute difference of every upper/lower pair. accepts adds a swapped-leg
 * check on the upper and lower handlers after the inherited checks pass.
 */
package jalrorio.strategy.filter;

import java.util.HashSet;
import java.util.Iterator;

import jalrorio.ComboSecDef;
import jalrorio.AutoHotListValueHandler;

import jfix.ColumnFilter;

import jsecdef.ColumnIdEnum;
import jsecdef.ButtonActionHandler;
import jsecdef.ComboColumns;
import jsecdef.ChainContract;
import jsecdef.ComboSequence;

import jutils.StringUtils;

public class StrikeRangeFilter extends DuplicateStrikeFilter
{
  private final boolean absoluteDistance;
  private final boolean preferExpiry;

  /**
   * This list has no STRIKE column, so the inherited accepts passes a null strike handler.
   */
  private static final ColumnIdEnum[] COLUMN_IDS_EXT =
  new ColumnIdEnum[]{ ComboColumns.SHORT_EXPIRY, ComboColumns.LONG_EXPIRY, ComboColumns.RIGHT,
          ComboColumns.SECONDARY, ComboColumns.STRIKE_DISTANCE, ComboColumns.LOWER_STRIKE,
          ComboColumns.UPPER_STRIKE, ComboColumns.TRADING_CLASS, ComboColumns.MULTIPLIER};

  @Override
  public ColumnIdEnum[] getColumnIds()
  {
    return COLUMN_IDS_EXT;
  }

  protected boolean isPreferExpiry()
  {
    return preferExpiry;
  }

  /**
   * preferExpiry defaults to true.
   */
  public StrikeRangeFilter( boolean absoluteDistance )
  {
    this( true, absoluteDistance );
  }

  public StrikeRangeFilter( boolean preferExpiry,
          boolean absoluteDistance )
  {
    this.preferExpiry = preferExpiry;
    this.absoluteDistance = absoluteDistance;
  }

  /**
   * getValue moves these bounds and collectSets reads them after the inherited collection
   * finishes.
   */
  private double minStrike;
  private double maxStrike;

  @Override
  public <T extends ChainContract> HashSet<Object>[] collectSets( ComboSequence<T> sequence,
          AutoHotListValueHandler valueHandler, ComboSecDef secDef, boolean onlyTradableRows )
  {
    // Reset before the inherited collection, since the bounds are moved by getValue calls for this
    // sequence.
    maxStrike = Double.MAX_VALUE;
    minStrike = Double.MIN_VALUE;
    HashSet<Object>[] result = super.collectSets(
      sequence, valueHandler, secDef, onlyTradableRows );
    HashSet<Object> strikes = null;
    HashSet<Object> maxLStrikes = null;
    HashSet<Object> minIStrikes = null;
    // Assumes result is index-aligned with getColumnIds.
    for( int i = 0; i < result.length; i++ )
    {
      if( getColumnIds()[i] == ComboColumns.UPPER_STRIKE )
      {
        // maxStrike ends at the smallest strike seen and minStrike at the largest. With strikes
        // 95, 100 and 105, the upper set loses 95 and the lower set loses 105.
        if( isPreferExpiry() )
          result[i].remove( new Double(maxStrike) );
        strikes = result[i];
      }
      if( getColumnIds()[i] == ComboColumns.LOWER_STRIKE )
      {
        if( isPreferExpiry() )
          result[i].remove( new Double(minStrike) );
        maxLStrikes = result[i];
      }
      if( getColumnIds()[i] == ComboColumns.STRIKE_DISTANCE )
        minIStrikes = result[i];
    }
    Double minI = null;
    Double maxL = null;
    if( strikes != null && minIStrikes != null )
    {
      if( maxLStrikes != null )
      {
        // every distance between an upper and a lower strike
        Iterator<Object> i = strikes.iterator();
        while( i.hasNext() )
        {
          try
          {
            // A non-Double element is logged, and the variable keeps its previous value, which is
            // null before any successful cast.
            maxL = (Double)i.next();
          }
          catch( Exception ignore )
          {
            StringUtils.logError( ignore );
          }
          Iterator<Object> j = maxLStrikes.iterator();
          while( j.hasNext() )
          {
            try
            {
              minI = (Double)j.next();
            }
            catch( Exception ignore )
            {
              StringUtils.logError( ignore );
            }
            // Upper {100, 105} and lower {95, 100} give distances 5, 0, 10 and 5; the set keeps 5,
            // 10, and 0 only when absoluteDistance is set.
            Double diff = maxL != null & minI != null
                          ? Math.abs( minI.doubleValue() - maxL.doubleValue() )
                          : null;
            if( diff != null && ( absoluteDistance || diff.doubleValue() != 0.0 ) )
            {
              // Formatting uses the first contract of the sequence, so this step needs a non-empty
              // sequence.
              minIStrikes.add( sequence.get( 0 ).formatStrike(
                      diff.doubleValue(), true ) );
            }
          }
        }
      }
    }
    return result;
  }

  @Override
  public Object getValue( ChainContract contract, ColumnIdEnum column,
          boolean showDecimal )
  {
    Object strike;
    boolean update;
    switch( column )
    {
      case LOWER_STRIKE:
      case UPPER_STRIKE:
        // Rows without a strike give null unless their side is MIXED.
        update = contract.getSide().hasStrike();
        if( !update && contract.getSide() != ColumnFilter.MIXED )
          return null;
        // maxStrike is replaced whenever it exceeds this strike, so it drops toward the smallest
        // strike seen. The test below raises minStrike toward the largest.
        update = maxStrike > (Double)contract.getColumnValue( ColumnIdEnum.STRIKE,
                showDecimal );
        if( update )
        {
          maxStrike = ((Double)contract.getColumnValue( ColumnIdEnum.STRIKE,
                  showDecimal )).doubleValue();
        }
        update = minStrike < (Double)contract.getColumnValue( ColumnIdEnum.STRIKE,
                showDecimal );
        if( update )
        {
          minStrike = ((Double)contract.getColumnValue( ColumnIdEnum.STRIKE,
                  showDecimal )).doubleValue();
          strike = contract.getColumnValue( ColumnIdEnum.STRIKE, showDecimal );
        }
        else
          strike = contract.getColumnValue( ColumnIdEnum.STRIKE, showDecimal );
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
      ButtonActionHandler upperLeg = null;
      ButtonActionHandler lowerLeg = null;
      for( final ColumnIdEnum columnOption : getColumnIds() )
      {
        if( columnOption == ComboColumns.LOWER_STRIKE )
          lowerLeg = valueHandler.getDefinition(
                  ).getColumnSet().getHandler( columnOption );
        else
        if( columnOption == ComboColumns.UPPER_STRIKE )
          upperLeg = valueHandler.getDefinition(
                  ).getColumnSet().getHandler( columnOption );
      }
      // The upper handler goes first and the lower second, and the inherited result is replaced by
      // this check.
      accepted = matchesLegsSwapped( contract, upperLeg, lowerLeg );
    }
    return accepted;
  }

}
