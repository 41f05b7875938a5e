package jalrorio.strategy.filter;

import java.util.HashSet;

import jalrorio.AutoHotListValueHandler;
import jalrorio.ComboSecDef;

import jfix.ColumnFilter;

import jsecdef.ButtonActionHandler;
import jsecdef.ColumnIdEnum;
import jsecdef.ComboSequence;
import jsecdef.ChainContract;

/**
 * Base of the combo filters: the columns a filter offers choices in, the sides of contract it
 * takes, the values a contract has in its columns and the check of a contract against the rules
 * set on those columns.
 */
public abstract class ComboFilter
{
  /** The columns of the filter, in the order their value sets are returned. */
  public abstract ColumnIdEnum[] getColumnIds();

  /** Whether contracts of the side count for the combo definition. */
  protected abstract boolean isSideAllowed( ColumnFilter side, ComboSecDef secDef );

  /**
   * The values the contracts of the sequence have in the filter's columns, one set per column in
   * the order of getColumnIds(). Contracts of a side the filter does not take are left out, and
   * so are contracts without a definition when only tradable rows count; null values are not
   * collected.
   */
  @SuppressWarnings( "unchecked" )
  public <T extends ChainContract> HashSet<Object>[] collectSets( ComboSequence<T> sequence,
          AutoHotListValueHandler valueHandler, ComboSecDef secDef, boolean onlyTradableRows )
  {
    ColumnIdEnum[] columns = getColumnIds();
    HashSet<Object>[] sets = new HashSet[columns.length];
    for( int i = 0; i < columns.length; i++ )
    {
      sets[i] = new HashSet<>();
    }
    for( T contract : sequence )
    {
      if( contract == null || !isSideAllowed( contract.getSide(), secDef ) )
      {
        continue;
      }
      if( onlyTradableRows && contract.hasNoDefinition() )
      {
        continue;
      }
      for( int i = 0; i < columns.length; i++ )
      {
        Object value = getValue( contract, columns[i], false );
        if( value != null )
        {
          sets[i].add( value );
        }
      }
    }
    return sets;
  }

  /**
   * The contract's value in the column. The short expiry is the expiry of contracts that are not
   * long, the long expiry that of contracts that are not short; other columns are the contract's
   * own.
   */
  public Object getValue( ChainContract contract, ColumnIdEnum column, boolean showDecimal )
  {
    switch( column )
    {
      case SHORT_EXPIRY:
        return contract.getSide() != ColumnFilter.LONG
               ? contract.getColumnValue( ColumnIdEnum.EXPIRY, showDecimal )
               : null;
      case LONG_EXPIRY:
        return contract.getSide() != ColumnFilter.SHORT
               ? contract.getColumnValue( ColumnIdEnum.EXPIRY, showDecimal )
               : null;
      default:
        return contract.getColumnValue( column, showDecimal );
    }
  }

  /**
   * Whether the contract is of an allowed side and passes the rule of every column of the
   * filter. A null contract is never taken.
   */
  public boolean accepts( AutoHotListValueHandler valueHandler, ChainContract contract )
  {
    if( contract == null || !isSideAllowed( contract.getSide(), null ) )
    {
      return false;
    }
    for( ColumnIdEnum column : getColumnIds() )
    {
      ButtonActionHandler rule = valueHandler.getDefinition().getColumnSet().getHandler( column );
      if( rule != null && !rule.check( contract ) )
      {
        return false;
      }
    }
    return true;
  }

  /** Whether the contract fills the leg of the rule; no rule takes every contract. */
  protected boolean matchesLeg( ChainContract contract, ButtonActionHandler leg )
  {
    return leg == null || leg.acceptsValue( legValue( contract, leg.getColumn() ) );
  }

  /** Whether the contract fills both legs. */
  protected boolean matchesLegs( ChainContract contract, ButtonActionHandler first,
          ButtonActionHandler second )
  {
    return matchesLeg( contract, first ) && matchesLeg( contract, second );
  }

  /**
   * Whether the contract fills one of the two legs, whichever order the legs come in (for
   * example the upper or the lower strike of a range).
   */
  protected boolean matchesLegsSwapped( ChainContract contract, ButtonActionHandler first,
          ButtonActionHandler second )
  {
    if( first == null || second == null )
    {
      return matchesLegs( contract, first, second );
    }
    return matchesLeg( contract, first ) || matchesLeg( contract, second );
  }

  /** The contract's own value a leg rule is checked against: its strike or expiry for range columns. */
  private static Object legValue( ChainContract contract, ColumnIdEnum column )
  {
    switch( column )
    {
      case LOWER_STRIKE:
      case UPPER_STRIKE:
        return contract.getColumnValue( ColumnIdEnum.STRIKE, false );
      case SHORT_EXPIRY:
      case LONG_EXPIRY:
        return contract.getColumnValue( ColumnIdEnum.EXPIRY, false );
      default:
        return contract.getColumnValue( column, false );
    }
  }
}
