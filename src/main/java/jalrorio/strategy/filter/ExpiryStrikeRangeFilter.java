/*
 * Extends the strike-range filter with an EXPIRY column read straight from the contract, plus a
 * final check of that column's handler against the row. A constructor flag picks one of two column
 * lists: one with RIGHT, or one without RIGHT that has the upper and lower strike columns swapped.
 * Acceptance runs the whole inherited chain first and only then checks the expiry leg.
 */
package jalrorio.strategy.filter;

import jalrorio.AutoHotListValueHandler;

import jsecdef.ColumnIdEnum;
import jsecdef.ButtonActionHandler;
import jsecdef.ComboColumns;
import jsecdef.ChainContract;

public final class ExpiryStrikeRangeFilter extends StrikeRangeFilter
{

  /**
   * Fixed at construction, so getColumnIds returns the same list for this filter's whole life.
   */
  private final boolean useAltColumns;

  private static final ColumnIdEnum[] COLUMN_IDS_WITH_EXPIRY =
  new ColumnIdEnum[]{ ComboColumns.EXPIRY, ComboColumns.RIGHT, ComboColumns.LOWER_STRIKE,
          ComboColumns.UPPER_STRIKE, ComboColumns.STRIKE_DISTANCE, ComboColumns.TRADING_CLASS,
          ComboColumns.MULTIPLIER};
  private static ColumnIdEnum[] COLUMN_IDS_ALT =
  new ColumnIdEnum[]{ ComboColumns.EXPIRY, ComboColumns.UPPER_STRIKE, ComboColumns.LOWER_STRIKE,
          ComboColumns.STRIKE_DISTANCE, ComboColumns.TRADING_CLASS, ComboColumns.MULTIPLIER};

  @Override
  public ColumnIdEnum[] getColumnIds()
  {
    // true selects the list without RIGHT, which has UPPER_STRIKE before LOWER_STRIKE; false
    // selects the one with RIGHT.
    return useAltColumns
           ? COLUMN_IDS_ALT
           : COLUMN_IDS_WITH_EXPIRY;
  }

  public ExpiryStrikeRangeFilter( boolean preferExpiry,
          boolean absoluteDistance, boolean useAltColumns )
  {
    // Arguments keep the superclass order, preferExpiry first and absoluteDistance second, which
    // differs from the one-argument superclass constructor.
    super( preferExpiry, absoluteDistance );
    this.useAltColumns = useAltColumns;
  }

  public ExpiryStrikeRangeFilter()
  {
    // Defaults: preferExpiry and absoluteDistance on, and columns with RIGHT.
    this( true, true, false );
  }

  @Override
  public Object getValue( ChainContract contract, ColumnIdEnum column,
          boolean showDecimal )
  {
    Object expiry;
    switch( column )
    {
      case EXPIRY:
        // Expiry is passed through with the caller's showDecimal, unlike trading class, which
        // ignores it.
        expiry = contract.getColumnValue( ColumnIdEnum.EXPIRY, showDecimal );
        break;
      default:
        expiry = super.getValue( contract, column, showDecimal );
        break;
    }
    return expiry;
  }

  @Override
  public boolean accepts( AutoHotListValueHandler valueHandler, ChainContract contract )
  {
    // A row rejected by the inherited checks never reaches the expiry test.
    boolean result = super.accepts( valueHandler, contract );
    if( result )
    {
      ButtonActionHandler expiryLeg = null;
      for( final ColumnIdEnum columnOption : getColumnIds() )
      {
        if( columnOption == ComboColumns.EXPIRY )
          expiryLeg = valueHandler.getDefinition(
                  ).getColumnSet().getHandler( columnOption );
      }
      // Both column lists contain EXPIRY, so the handler lookup always runs. The final result is
      // matchesLeg's answer for that handler.
      result = matchesLeg( contract, expiryLeg );
    }
    return result;
  }

}
