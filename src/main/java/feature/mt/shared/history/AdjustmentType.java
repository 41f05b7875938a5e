package feature.mt.shared.history;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import jutils.StringUtils;

public enum AdjustmentType {
   // simple aliased event types
   CASH_DIVIDENDS   ( "d",   "CD", EnumSet.range( Field.DATE, Field.DIVIDEND_DISTRIBUTION_TYPE) ),
   /**
    * Each EnumSet.range depends on Field's declaration order, so reordering Field changes these
    * field sets and the parameter counts derived from them.
    */
   STOCK_DIVIDENDS  ( "s",   "SD", EnumSet.range( Field.DATE, Field.PAY_DATE) ),
   SPLITS           ( "sp",  "SS", EnumSet.range( Field.DATE, Field.ANNOUNCE_DATE)),
   SPIN_OFFS        ( "so",  "SO", EnumSet.range( Field.DATE, Field.ANNOUNCE_DATE)),
   RIGHTS_OFFER     ( "ro",  "RO", EnumSet.range( Field.DATE, Field.ANNOUNCE_DATE)),
   FUTURE_ROLLOVER  ( "fr",  "FR", EnumSet.noneOf(Field.class));

   /**
    * The fields an adjustment carries, in the order they are sent; each type takes a leading
    * range of them: the day and the value first, then the dates around the event, then what a
    * cash dividend adds.
    */
   public enum Field {
      DATE,
      VALUE,
      ANNOUNCE_DATE,
      EX_DATE,
      RECORD_DATE,
      PAY_DATE,
      CURRENCY,
      DIVIDEND_DISTRIBUTION_TYPE
   }


   // the event types (above) that trigger the need for historical data adjustments
   private static final EnumSet<AdjustmentType> ADJUST_EVENT = EnumSet.of( STOCK_DIVIDENDS, SPLITS, SPIN_OFFS);

   //=================================================================================
   // Types of actions that require adjusting events, and whether those adjustments
   // are applied to prices 'coming from' or 'going to' the event.
   //=================================================================================

   private static final EnumSet<AdjustmentType> ADJUST_BY_FACTORS_APPLIED_TO = EnumSet.of( CASH_DIVIDENDS);
   /**
    * RIGHTS_OFFER adjusts from the event but is not in ADJUST_EVENT. STOCK_DIVIDENDS and
    * FUTURE_ROLLOVER are in neither applied set.
    */
   private static final EnumSet<AdjustmentType> ADJUST_BY_FACTORS_APPLIED_FROM = EnumSet.of( SPLITS, SPIN_OFFS, RIGHTS_OFFER);

   // when adjusting by an applied factor, what to do (multiply or divide) to adjust where the factor applies?
   private static final EnumSet<AdjustmentType> APPLY_AS_DIVIDE = EnumSet.of( SPIN_OFFS);
   /**
    * Every type outside APPLY_AS_DIVIDE multiplies, so each type is in exactly one of these two
    * sets.
    */
   private static final EnumSet<AdjustmentType> APPLY_AS_MULTIPLY = EnumSet.complementOf( APPLY_AS_DIVIDE);

   private final String m_encodingPrefix;
   private final String m_command;
   private final EnumSet<Field> m_fields;
   private final Set<Integer> m_validParamCounts; // different adjustment types have different field counts

   public String encodingPrefix()   { return m_encodingPrefix; }
   public String command()          { return m_command; }
   public boolean needToAdjustHistData()       { return ADJUST_EVENT.contains( this); }
   public boolean adjustByFactorsAppliedTo()   { return ADJUST_BY_FACTORS_APPLIED_TO.contains( this); }
   public boolean adjustByFactorsAppliedFrom() { return ADJUST_BY_FACTORS_APPLIED_FROM.contains( this); }
   /**
    * These getters return the stored sets themselves, which every user of the constant shares, so
    * callers must not modify them.
    */
   public EnumSet<Field> fields()   { return m_fields; }
   public Set<Integer> validParamCounts() { return m_validParamCounts; }

   AdjustmentType( String encodingPrefix, String command, EnumSet<Field> fields) {
      m_encodingPrefix = encodingPrefix;
      m_command        = command;
      m_fields         = fields;

      // we always have at least date and value -- and potentially more fields (maybe all) for each type
      List<Integer> counts = new ArrayList<>( Arrays.asList( 2, 3));
      // Counts 2 and 3 are always valid. The loop then adds every count up to the field total, so
      // six fields give {2,3,4,5,6} and FUTURE_ROLLOVER, with none, keeps {2,3}.
      for (int i = 3; i <= m_fields.size(); i++) {
         if (!counts.contains( i)) counts.add( i);
      }
      m_validParamCounts = new TreeSet<>( counts);
   }

   /**
    * Multiply types return the factor unchanged and SPIN_OFFS returns its inverse, so a factor of
    * 2.0 gives 2.0 for SPLITS and 0.5 for SPIN_OFFS. The logged Double.MAX_VALUE result is reached
    * only when SPIN_OFFS gets a factor that isValid rejects.
    */
   public double positiveApply( double priceFactor) {
      if (APPLY_AS_MULTIPLY.contains( this)) {
         return priceFactor;
      }
      if (APPLY_AS_DIVIDE.contains( this) && StringUtils.isValid( priceFactor)) {
         return 1.0 / priceFactor; // inverse of the factor
      }
      StringUtils.err( "invalid value applied for " + this);
      return Double.MAX_VALUE;
   }

   /**
    * This mirrors positiveApply: a factor of 2.0 gives 2.0 for SPIN_OFFS and 0.5 for every other
    * type, with the same Double.MAX_VALUE result when isValid rejects the factor.
    */
   public double nagativeApply( double priceFactor) {
      if (APPLY_AS_DIVIDE.contains( this)) {
         return priceFactor;
      }
      if (APPLY_AS_MULTIPLY.contains( this) && StringUtils.isValid( priceFactor)) {
         return 1.0 / priceFactor; // inverse of the factor
      }
      StringUtils.err( "invalid value applied for " + this);
      return Double.MAX_VALUE;
   }


   @Override
   public String toString() {
      return "AdjustmentType [" + this.name() + "], encodingPrefix ["+m_encodingPrefix+"]";
   }

   /**
    * This is a linear match on the command code. It returns null when no type has it, so callers
    * must check.
    */
   public static AdjustmentType resolve( String command) {
      for ( AdjustmentType useThis: AdjustmentType.values() ) {
         if ( StringUtils.areEqual( useThis.command(), command)) {
            return useThis;
         }
      }

      return null;
   }
}
