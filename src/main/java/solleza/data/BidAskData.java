/*
 * Holds one chart bar that merges a bid series and an ask series. For each side it tracks the
 * latest time that side was fed and whether that side is still valid. The constructors and the
 * updateBid/updateAsk merges record a side's time through setCurrentEndTime, keyed by data origin
 * and side type. copyFrom and assign fold another bar's validity in through updateValidity. covers
 * and isAtEnd compare the side times with the bar's end time, and EMPTY is the out-of-range
 * sentinel that isSentinel detects.
 */
package solleza.data;

import solleza.settings.BidAskSettings;

import java.util.Date;

import jutils.CalendarDate;
import jutils.Quantity;
import jutils.StringUtils;

public class BidAskData extends ChartData {
   public static final int NONE = -1;
   /**
    * Shared sentinel built by the private constructor, so both validity flags stay true and both
    * side times stay zero; isSentinel matches it by identity only.
    */
   static final BidAskData EMPTY = new BidAskData();
   private long bidStartTime;   // Current end time for Bid
   private long askStartTime;   // Current end time for Ask
   private boolean bidValid = true;
   private boolean askValid = true;

   public boolean isBidValid() {
      return bidValid;
   }

   public void setBidStartTime(long bidStartTime) {
      this.bidStartTime = bidStartTime;
   }

   public void setAskStartTime(long askStartTime) {
      this.askStartTime = askStartTime;
   }

   private BidAskData() {
   }

   public BidAskData(boolean flag, boolean isBidValid, double bid, double ask, Date time, Date periodStart, Date periodEnd, boolean touched,
                     long startTime, long endTime, DataOrigin dataOrigin, int type) {
      super(flag, bid, ask, time, periodStart, periodEnd, touched, startTime, endTime, dataOrigin);
      this.bidValid = isBidValid;
      this.setType(type);
      // Each constructor hands periodStart, not the end argument, to setCurrentEndTime as the
      // side's time.
      setCurrentEndTime(dataOrigin, type, periodStart.getTime());
   }

   public BidAskData(boolean enumValid, boolean isBidValid, double openBid, double openAsk, double closeBid, double closeAsk, Date time,
                     Date periodStart, Date periodEnd, boolean touched, long dataTimeZone, long startTime, DataOrigin dataOrigin, int type) {
      super(enumValid, openBid, openAsk, closeBid, closeAsk, time, periodStart, periodEnd, touched, dataTimeZone, startTime, dataOrigin);
      this.bidValid = isBidValid;
      this.setType(type);
      setCurrentEndTime(dataOrigin, type, periodStart.getTime());
   }

   public BidAskData(boolean flag, boolean isBidValid, double bid, double ask, Date time, Date periodStart, Date periodEnd, boolean touched,
                     int count, long startTime, long endTime, DataOrigin dataOrigin, int type) {
      super(flag, bid, ask, time, periodStart, periodEnd, touched, startTime, endTime, dataOrigin, count);
      this.bidValid = isBidValid;
      this.setType(type);
      setCurrentEndTime(dataOrigin, type, periodStart.getTime());
   }

   /**
    * HMDS bars set both side times at once, while market and five-second bars set only the side
    * named by type. For those bars a type matching neither side leaves both times unchanged. Any
    * other origin logs an error and leaves the times as they were, which is zero on a new bar.
    */
   private void setCurrentEndTime(DataOrigin dataOrigin, int type, long endTime) {
      if (DataOrigin.isHmdsData(dataOrigin)) {
         askStartTime = bidStartTime = endTime;
      } else if (DataOrigin.isMarketData(dataOrigin) || DataOrigin.isFiveSecondBar(dataOrigin)) {
         if (type == BidAskSettings.BID.getValue()) {
            bidStartTime = endTime;
         } else if (type == BidAskSettings.ASK.getValue()) {
            askStartTime = endTime;
         }
      } else {
         StringUtils.logError("setBidAskCurrentEndTime failed");
      }
   }

   /**
    * Merges an ask update: close takes openBid, and high is raised to openAsk only if that is
    * larger. The flag is sticky through OR, and eventTime becomes the ask-side time before touch
    * and setChanged mark the bar.
    */
   public void updateAsk(long eventTime, double openBid, double openAsk, boolean temporary, long startTime, DataOrigin dataOrigin) {
      begin(startTime, dataOrigin);
      bar.setClose(openBid);
      bar.setHigh(bar.getHigh() < openAsk ? openAsk : bar.getHigh());
      flagged |= temporary;
      setCurrentEndTime(dataOrigin, BidAskSettings.ASK.getValue(), eventTime);
      touch(eventTime);
      setChanged(true);

   }

   /**
    * Merges a bid update; unlike the ask path, open and low are overwritten outright rather than
    * compared, and the bar is marked through setUpdated instead of setChanged.
    */
   public void updateBid(long eventTime, double closeBid, double closeAsk, boolean othertemporary, long startTime, DataOrigin dataOrigin) {
      begin(startTime, dataOrigin);
      bar.setOpen(closeBid);
      bar.setLow(closeAsk);
      flagged |= othertemporary;
      setCurrentEndTime(dataOrigin, BidAskSettings.BID.getValue(), eventTime);
      touch(eventTime);
      setUpdated(true);
   }

   @Override
   public void copyFrom(ChartData source, DataOrigin origin) {
      super.copyFrom(source, origin);
      bar.setOpen(source.getOpen());
      bar.setClose(source.getClose());
      updateValidity(source);
   }

   /**
    * Runs only while this bar is valid and the source has a bid or ask type. A source of the same
    * type as this bar clears bidValid when it is invalid, and any other such type clears askValid.
    * Because of the AND, the flags only ever go from true to false.
    */
   private void updateValidity(ChartData source) {
      if (isValid() && BidAskSettings.isBidAskType(source.getType())) {
         if (this.getType() == source.getType()) {
            this.bidValid &= source.isValid();
         } else {
            this.askValid &= source.isValid();
         }
         // Only when both sides turned invalid is the bar marked unaligned.
         if (!bidValid && !askValid) {
            setAligned(false);
         }
      }
   }

   /**
    * A bid-type entry is covered when it starts strictly after bidStartTime and no later than the
    * bar's end, and every other type is checked against askStartTime. Example: with bidStartTime
    * 100 and end 200, a bid starting at 150 is covered but one starting at 100 is not.
    */
   public boolean covers(ChartData e) {
      boolean answer = false;
      if (e.getType() == BidAskSettings.BID.getValue()) {
         if (bidStartTime < e.getStartTime()) {
            if (e.getStartTime() <= getEndTime()) {
               answer = true;
            }
         }
      } else {
         if (askStartTime < e.getStartTime()) {
            if (e.getStartTime() <= getEndTime()) {
               answer = true;
            }
         }
      }
      return answer;
   }

   @Override
   public boolean isSentinel() {
      return this == EMPTY;
   }

   @Override
   public boolean isAtEnd() {
      // True only when both side times have reached the bar's end time.
      if (bidStartTime == getEndTime()) {
         if (askStartTime == getEndTime()) {
            return true;
         }
      }
      return false;
   }

   @Override
   public void copyFrom(ChartData source, Quantity volume, int tradeCount, Quantity askBidVolume, Quantity openInterest, double currentTick, long timeZone, boolean marketClosed, DataOrigin dataOrigin, boolean
         isPlaceholderForHole) {
      super.copyFrom(source, volume, tradeCount, askBidVolume, openInterest, currentTick, timeZone, marketClosed, dataOrigin, isPlaceholderForHole);
      updateValidity(source);
   }

   public void assign(BidAskData source, DataOrigin origin, long timeZone) {
      applyPrices(source.getOpen(), source.getClose(), source.getHigh(), source.getLow(), source.isFlagged(), origin, timeZone);
      updateValidity(source);
   }

   /**
    * Market and five-second data merge open and close with the existing values through mergePrice,
    * while other origins overwrite them. High and low only widen, and the work is bracketed by
    * begin and finish.
    */
   private void applyPrices(double open, double close, double high, double low, boolean flag, DataOrigin origin, long timeZone) {
      begin(timeZone, origin);
      if (DataOrigin.isMarketData(origin) || DataOrigin.isFiveSecondBar(origin)) {
         bar.setClose(mergePrice(bar.getClose(), close));
         bar.setOpen(mergePrice(bar.getOpen(), open));
      } else {
         bar.setClose(close);
         bar.setOpen(open);
      }
      bar.setHigh(bar.getHigh() < high ? high : bar.getHigh());
      bar.setLow(bar.getLow() > low ? low : bar.getLow());
      this.flagged |= flag;
      finish(origin);
   }

   @Override
   public String toString() {
      String retval = super.toString();
      retval += " bst: " + new CalendarDate(bidStartTime).format();
      retval += " ast: " + new CalendarDate(askStartTime).format();
      return retval;
   }
}
