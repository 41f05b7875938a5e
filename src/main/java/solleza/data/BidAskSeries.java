/*
 * Keeps a sorted list of BidAskData bars in which separate bid and ask feeds are merged by
 * position. addBid and addAsk each build a one-sided bar and let the base series prepare its range
 * and entry. They then either insert the bar at its binary-search slot or merge it into the bar
 * already there, all while holding the list's monitor. entryAt returns the shared EMPTY sentinel
 * instead of failing for an out-of-range index, and rebuild re-creates a bar against a freshly
 * found time range.
 */
package solleza.data;

import solleza.freechartbridge.TimeConverter;
import solleza.settings.BidAskSettings;

import java.util.Date;

import jconnection.service.ServiceName;

import belvalio.chart.TwsGraphSettings;

import jutils.TimeInterval;

public class BidAskSeries extends BaseSeries {
   public BidAskSeries(DataSeries parent, TwsGraphSettings configurator, String shortLabel, long gap1, long gap2, TimeConverter timeConvert) {
      super(parent, parent.getCapacity(), configurator, shortLabel, gap1, gap2, timeConvert);
   }

   @Override
   protected ChartData createEntry(boolean inProgress, double open, double high, double low, double close, Date intervalStart, Date dataStart, Date realTime, boolean approximate, DataOrigin dataOrigin) {
      // Uses the constructor that takes an open and close per side, with inProgress doubling as
      // the bid validity flag and -1 as the type.
      return new BidAskData(inProgress, inProgress, open, high, low, close, intervalStart, dataStart, realTime, approximate, startOffset(), endOffset, dataOrigin, -1);
   }

   @Override
   public BidAskData entryAt(int index) {
      DataSeriesList series = seriesList();
      // Locking the list itself shares the monitor its synchronized methods use, so insertAsk and
      // insertBid, which already hold it, re-enter here without blocking.
      synchronized (series) {
         try {
            if (0 <= index && index < series.size()) {
               return (BidAskData) series.get(index);
            }
         } catch (IllegalArgumentException e) {
            throw rethrow(e);
         }
         return BidAskData.EMPTY;
      }
   }

   // Adds an ask bar, or merges it into the bar already stored at its position.
   public int addAsk(boolean inProgress, boolean isFiring, double open, double close, Date closeTime, Date dataStart, Date realTime, boolean approximate, long timeZone, boolean forceRescale, boolean isFiveSecondBar, ServiceName service) throws IllegalArgumentException {
      prepareRange(closeTime, forceRescale);
      DataOrigin origin = DataOrigin.fromService(service);
      BidAskData entry = new BidAskData(inProgress, isFiring, open, close, closeTime, dataStart, realTime, approximate, this.startOffset(), this.endOffset, origin, BidAskSettings.ASK.getValue());
      this.prepareEntry(entry, forceRescale, isFiveSecondBar);
      return this.insertAsk(entry, timeZone, origin);
   }

   protected int insertAsk(BidAskData entry, long timeZone, DataOrigin dataOrigin) {
      DataSeriesList series = seriesList();

      synchronized(series) {
         int position = series.indexOf(entry);
         int indexToUpdate = position;
         if (position < 0) {
            // binarySearch encodes a miss as -(insertion point) - 1, so -position - 1 recovers the
            // slot; for example, -4 gives 3. makeRoom returns the index actually used.
            indexToUpdate = makeRoom(-position - 1);
            series.insert(indexToUpdate, entry);
            notifyUpdated(true);
         } else {
            BidAskData existing = entryAt(position);
            // Merging passes the new bar's close and high as the ask prices, and passes timeZone
            // in the start-time slot.
            existing.updateAsk(entry.getStartTime(), entry.getClose(), entry.getHigh(), entry.isFlagged(), timeZone, dataOrigin);
            notifyUpdated(true);
            // The merged bar stays aligned while either bid flag is still true.
            existing.setAligned(existing.isBidValid() || entry.isBidValid());
            existing.refresh();
         }
         return indexToUpdate;
      }


   }

   // Adds a bid bar, or merges it into the bar already stored at its position.
   public int addBid(boolean inProgress, boolean isFiring, double open, double close, Date closeTime, Date dataStart, Date realTime, boolean approximate, long timeZone, boolean forceRescale, boolean isFiveSecondBar, ServiceName service) throws IllegalArgumentException {
      prepareRange(closeTime, forceRescale);
      DataOrigin origin = DataOrigin.fromService(service);
      // The extra 0 argument selects the constructor that also takes a count.
      BidAskData entry = new BidAskData(inProgress, isFiring, open, close, closeTime, dataStart, realTime, approximate, 0, this.startOffset(), this.endOffset, origin, BidAskSettings.BID.getValue());
      this.prepareEntry(entry, forceRescale, isFiveSecondBar);
      return insertBid(entry, timeZone, origin);
   }

   private int insertBid(BidAskData entry, long timeZone, DataOrigin dataOrigin) {
      DataSeriesList series = seriesList();
      synchronized (series) {
         int position = series.indexOf(entry);
         int indexToUpdate = position;
         if (position < 0) {
            indexToUpdate = makeRoom(-position - 1);
            series.insert(indexToUpdate, entry);
            notifyUpdated(true);
         } else {
            BidAskData existing = this.entryAt(position);
            existing.updateBid(entry.getStartTime(), entry.getOpen(), entry.getLow(), entry.isFlagged(), timeZone, dataOrigin);
            // Unlike the ask path, listeners are notified only as far as the merged bar reports
            // needing a refresh.
            this.notifyUpdated(existing.needsRefresh());
            existing.setAligned(existing.isBidValid() || entry.isBidValid());
            existing.refresh();
         }

         return indexToUpdate;
      }
   }

   @Override
   protected ChartData rebuild(ChartData source) {
      TimeInterval range = findRange(source.getTime());
      // The rebuilt bar starts at the range start, keeps the source's start time as its period
      // start, and takes the range's real time as its period end; its end time is then reset to
      // the range end.
      BidAskData entry = new BidAskData(source.isInProgress(), source.isValid(), source.getOpen(), source.getHigh(), source.getLow(), source.getClose(), new Date(startOf(range)), new Date(source.getStartTime()), new Date(range.getRealTime()), source.isFlagged(), this.startOffset(), source.getEndOffset(), source.getOrigin(), source.getType());
      entry.setEndTime(range.getEndTime());
      if (DataOrigin.isMarketData(source.getOrigin())) {
         entry.setLastTime(source.getLastTime());
      }
      return entry;
   }

   /**
    * Returns the exception unchanged so call sites can write throw rethrow(e).
    */
   private static IllegalArgumentException rethrow(IllegalArgumentException e) {
      return e;
   }
}
