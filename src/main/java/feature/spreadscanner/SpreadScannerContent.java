/*
 * Settings of one spread scanner window: underlying, delta bounds, allowed strikes and
 * expirations, end date, premium type and expected move, plus transient contexts and a quote table
 * and scanner made on first use. The constructor and validate fill in defaults, among them an end
 * date computed from the calendar when no contract supplies one. afterLoad turns saved content
 * that still carries the deprecated single-move fields into a SpreadScannerMoves.
 * getRequestMoveType maps the move type and direction onto the request's move type, and copyFrom
 * copies the scan settings from another content.
 */
package feature.spreadscanner;

import com.ib.jolt.ref.time.Expiry;

import java.util.Calendar;
import java.util.Objects;

import jclient.Contract2;

import jalrorio.ComboLeg;

import jfix.ConidExchangePair;

import belvalio.ContentCopySettings;

import veldaren.wintab.WintabECContextContent;

import jutils.ArString;
import jutils.DateFormatFactory;
import jutils.StringUtils;

import mivalia.SkipSerialization;

import trader.common.quote.InnerQuoteTable;
import trader.tab.ActivatableContainer;

public class SpreadScannerContent extends WintabECContextContent {

   /** What the expected move is given in: the underlying's price or its volatility. */
   public enum MoveInputType {
      price,
      volatility
   }

   /** Which way the underlying is expected to move; both looks at a rise and a drop at once. */
   public enum MoveDirection {
      rise,
      drop,
      both
   }

   /** How the size of the move is given: in percent, or as an absolute amount. */
   public enum MoveUnit {
      PCT,
      ABS
   }

   /**
    * Boxed constant that the constructor also uses as the initial deprecated move value.
    */
   public static final Double DEFAULT_MOVE_VALUE = 0.01D;
   static final MoveUnit DEFAULT_MOVE_UNIT;
   private Double m_minDelta;
   private Double m_maxDelta;
   private ArString m_allowedStrikes;
   private ConidExchangePair m_underlying;
   /**
    * End date as a string; the computed default is formatted as yyyyMMdd.
    */
   private String m_endDate;
   private MoveInputType m_moveType;
   /**
    * The three deprecated move fields are read only by afterLoad, which builds m_moves from them
    * when loaded content has no moves.
    */
   @Deprecated
   private MoveDirection m_moveDirection;
   @Deprecated
   private MoveUnit m_moveUnit;
   @Deprecated
   private double m_moveValue;
   private SpreadScannerMoves m_moves;
   private SpreadScannerRequestField.PremiumType m_premiumType;
   /**
    * Single change percentage. When afterLoad has to build the moves, it copies a non-zero value
    * into both the up and the down percentage.
    */
   private double m_changInPct;
   private double m_upChangInPct;
   private double m_downChangInPct;
   @SkipSerialization("false")
   private boolean m_showIntroduction;
   private ArString m_allowedExpirations;
   private transient Contract2 primaryContext;
   private transient Contract2 secondaryContext;
   /** The quotes picked in the scanner's contract editors; not saved with the content. */
   private transient InnerQuoteTable quoteTable;
   /** Starts the scanner's server scans; not saved with the content. */
   private transient SpreadScanner scanner;

   public SpreadScannerContent() {
      // A new content therefore starts with a non-null end date.
      this.m_endDate = resolveEndDate(Contract2.EMPTY);
      this.m_moveType = SpreadScannerContent.MoveInputType.price;
      this.m_moveDirection = SpreadScannerContent.MoveDirection.rise;
      this.m_moveUnit = DEFAULT_MOVE_UNIT;
      this.m_moveValue = DEFAULT_MOVE_VALUE;
      // Moves start as rise with three default moves, so getRequestMoveType has a direction to
      // read.
      this.m_moves = new SpreadScannerMoves();
      this.m_showIntroduction = false;
   }

   @Override
   public boolean supportsLinking() {
      return false;
   }

   public Double getMinDelta() {
      return this.m_minDelta;
   }

   public Double getMaxDelta() {
      return this.m_maxDelta;
   }

   public ArString getAllowedStrikes() {
      return this.m_allowedStrikes;
   }

   public ConidExchangePair getUnderlying() {
      return this.m_underlying;
   }

   public String getEndDate() {
      return this.m_endDate;
   }

   public MoveInputType getMoveType() {
      return this.m_moveType;
   }

   public SpreadScannerMoves getMoves() {
      return this.m_moves;
   }

   public SpreadScannerRequestField.PremiumType getPremiumType() {
      return this.m_premiumType;
   }

   public double getChangeInPct() {
      return this.m_changInPct;
   }

   public double getUpChangeInPct() {
      return this.m_upChangInPct;
   }

   public double getDownChangeInPct() {
      return this.m_downChangInPct;
   }

   public ArString getAllowedExpirations() {
      return this.m_allowedExpirations;
   }

   public Contract2 getPrimaryContext() {
      return this.primaryContext;
   }

   public Contract2 getSecondaryContext() {
      return this.secondaryContext;
   }

   /** The quote table of the scanner, made on first use. */
   public synchronized InnerQuoteTable quoteTable() {
      // Synchronized so that concurrent first calls share one table; scanner() works the same way.
      if (this.quoteTable == null) {
         this.quoteTable = new InnerQuoteTable();
      }
      return this.quoteTable;
   }

   /** The scanner that runs this content's server scans, made on first use. */
   public synchronized SpreadScanner scanner() {
      if (this.scanner == null) {
         this.scanner = new SpreadScanner();
      }
      return this.scanner;
   }

   public boolean isShowIntroduction() {
      return this.m_showIntroduction;
   }

   public void setMinDelta(Double val) {
      this.m_minDelta = val;
   }

   public void setMaxDelta(Double val) {
      this.m_maxDelta = val;
   }

   public void setAllowedStrikes(ArString val) {
      this.m_allowedStrikes = val;
   }

   public void setUnderlying(ConidExchangePair ucep) {
      this.m_underlying = ucep;
   }

   @Override
   public void setEndDate(String endDate) {
      this.m_endDate = endDate;
   }

   public void setMoveType(MoveInputType moveType) {
      this.m_moveType = moveType;
   }

   public void setPremiumType(SpreadScannerRequestField.PremiumType premiumType) {
      this.m_premiumType = premiumType;
   }

   public void setAllowedExpirations(ArString allowedExpirations) {
      this.m_allowedExpirations = allowedExpirations;
   }

   public void setChangeInPct(double aChangeInPct) {
      this.m_changInPct = aChangeInPct;
   }

   public void setUpChangeInPct(double aUpChangeInPct) {
      this.m_upChangInPct = aUpChangeInPct;
   }

   public void setDownChangeInPct(double aDownChangeInPct) {
      this.m_downChangInPct = aDownChangeInPct;
   }

   public void setPrimaryContext(Contract2 primaryContext) {
      this.primaryContext = primaryContext;
   }

   public void setSecondaryContext(Contract2 secondaryContext) {
      this.secondaryContext = secondaryContext;
   }

   public void setShowIntroduction(boolean aShowIntroduction) {
      this.m_showIntroduction = aShowIntroduction;
   }

   public void setUnderlyingFromContext(Contract2 context) {
      // A context that Contract2.isNull reports clears the underlying instead of keeping the
      // previous one.
      this.m_underlying = Contract2.isNull(context) ? null : context.getConidExchangePair();
   }

   /**
    * Copies only the scan settings. The change percentages, deprecated move fields, contexts,
    * introduction flag, quote table and scanner keep their current values.
    */
   public void copyFrom(SpreadScannerContent other) {
      this.m_underlying = other.m_underlying;
      this.m_endDate = other.m_endDate;
      this.m_moveType = other.m_moveType;
      // copy() goes through Object.clone, so the moves object is new but its SpreadScannerMove
      // instances are shared with other.
      this.m_moves = other.m_moves.copy();
      this.m_premiumType = other.m_premiumType;
      this.m_minDelta = other.m_minDelta;
      this.m_maxDelta = other.m_maxDelta;
      this.m_allowedStrikes = other.m_allowedStrikes == null ? null : other.m_allowedStrikes.copy();
      this.m_allowedExpirations = other.m_allowedExpirations == null ? null : other.m_allowedExpirations.copy();
   }

   /**
    * Brings the content into a state a scan can be built from: missing moves, move type or end
    * date take their defaults, and delta bounds given the wrong way round are swapped.
    */
   public void validate() {
      if (this.m_moves == null) {
         this.m_moves = new SpreadScannerMoves();
      }
      if (this.m_moveType == null) {
         this.m_moveType = SpreadScannerContent.MoveInputType.price;
      }
      if (this.m_endDate == null || this.m_endDate.isEmpty()) {
         this.m_endDate = defaultExpiryDate();
      }
      // The swap needs both bounds: min 0.7 and max 0.2 become min 0.2 and max 0.7, and a single
      // bound is left as it is.
      if (this.m_minDelta != null && this.m_maxDelta != null && this.m_minDelta > this.m_maxDelta) {
         Double min = this.m_maxDelta;
         this.m_maxDelta = this.m_minDelta;
         this.m_minDelta = min;
      }
   }

   /**
    * Unlike validate, this replaces any end date that is already set.
    */
   public void updateEndDate(Contract2 context) {
      this.m_endDate = resolveEndDate(context);
   }

   private static String resolveEndDate(Contract2 context) {
      if (!isValidContext(context)) {
         return defaultExpiryDate();
      } else {
         String firstExpiry = firstExpiryFrom(context);
         return firstExpiry;
      }
   }

   private static boolean isValidContext(Contract2 context) {
      return !Contract2.isBlank(context) && context.isValid();
   }

   // Uses this month's expiry date while it is still ahead, otherwise next month's.
   private static String defaultExpiryDate() {
      // Both calendars keep the current time of day and expiry is built after now, so on the
      // expiry day itself this month's date is normally kept.
      Calendar now = Calendar.getInstance();
      Calendar expiry = expiryCalendar(0);
      if (!now.before(expiry)) {
         expiry = expiryCalendar(1);
      }

      // The date is formatted in Expiry.ESTZONE, while both calendars use the default time zone.
      return DateFormatFactory.getInstance().getFormat("yyyyMMdd", Expiry.ESTZONE).format(expiry.getTime());
   }

   /**
    * Takes the first leg expiry in StringUtils.compare order of the expiry strings and skips legs
    * without one. When no leg has an expiry, the calendar default is used.
    */
   private static String firstExpiryFrom(Contract2 context) {
      return context.getCombo().getLegs().stream().sorted(SpreadScannerContent::compareByKey).map(ComboLeg::getExpiry).filter(Objects::nonNull).findFirst().orElse(defaultExpiryDate());
   }

   private static int compareByKey(ComboLeg a, ComboLeg b) {
      return StringUtils.compare(a.getExpiry(), b.getExpiry());
   }

   // First Friday of the month shifted by monthOffset, plus two weeks.
   private static Calendar expiryCalendar(int monthOffset) {
      Calendar expiry = Calendar.getInstance();
      // Calendar constants: 2 is MONTH, 5 is DAY_OF_MONTH, 7 is DAY_OF_WEEK and 6 is FRIDAY.
      expiry.add(2, monthOffset);
      expiry.set(5, 1);
      // Forces the calendar to compute its fields for the 1st, so the DAY_OF_WEEK set that follows
      // picks the Friday of the week containing the 1st.
      expiry.getTimeInMillis();
      expiry.set(7, 6);
      // A Friday that fell into the previous month moves on a week to the first Friday of this one.
      if (expiry.get(5) > 7) {
         expiry.add(5, 7);
      }
      // If the 1st is a Wednesday, the Friday set is the 3rd and the result is the 17th. If the
      // 1st is a Saturday, the Friday lands on the last day of the previous month, moves on to the
      // 7th and ends on the 21st.
      expiry.add(5, 14);
      return expiry;
   }

   @Override
   public void activate(int index, ActivatableContainer activatableContainer) {
      this.getWindow().getFeatureRegistry().getSpreadScannerFeature().open(activatableContainer, this);
   }

   @Override
   public void onClose() {
   }

   /**
    * Volatility input always gives VolatilityOneWay; a null move type falls to the price branch.
    */
   public SpreadScannerRequestField.MoveType getRequestMoveType() {
      if (this.m_moveType == SpreadScannerContent.MoveInputType.volatility) {
         return SpreadScannerRequestField.MoveType.VolatilityOneWay;
      } else {
         // m_moves must not be null here; validate and afterLoad set it when it is missing.
         switch (this.m_moves.getDirection()) {
            case rise:
            case drop:
               return SpreadScannerRequestField.MoveType.MoveTypeOneWay;
            default:
               return SpreadScannerRequestField.MoveType.MoveTypeRange;
         }
      }
   }

   // Builds the moves from the deprecated single-move fields when none were loaded.
   @Override
   public void afterLoad() {
      // Only content saved without moves takes this branch. For example, deprecated direction both
      // with value 0.01 and PCT yields up and down moves of 0.01 PCT.
      if (this.m_moves == null) {
         this.m_moves = new SpreadScannerMoves(this.m_moveDirection, this.m_moveValue, this.m_moveUnit);
         if (this.m_changInPct != 0.0D) {
            this.m_upChangInPct = this.m_changInPct;
            this.m_downChangInPct = this.m_changInPct;
         }
      }

      super.afterLoad();
   }

   @Override
   public ContentCopySettings getCopySettings() {
      return ContentCopySettings.forFeature(this.getWindow().getFeatureRegistry().getSpreadScannerFeature());
   }

   static {
      DEFAULT_MOVE_UNIT = SpreadScannerContent.MoveUnit.PCT;
   }
}
