/*
 * Supplies time-and-sales sources, cached series and column models for a ColumnTapeNavigator,
 * reaching all navigator state through its static accessors. getSeries looks a request id up in
 * the navigator's series cache and, on a miss, builds a new series from the query data registered
 * under that id. createModel fetches the series through getSeries, derives display flags from the
 * filter, column settings and restriction state, and picks one of two model classes. Both model
 * kinds get the navigator's column listener before being returned.
 */
package feature.tape.navigation;

import com.ib.chart.timesales.TimeSalesSeries;
import com.ib.chart.timesales.TimeSalesSource;

import solleza.settings.BidAskSettings;
import solleza.xml.TapeFilterParameters;

import cybezo.HmdsQueryHelper;
import cybezo.settings.TapeColumn;

class SeriesFactory implements TapeSeriesSource {
   final ColumnTapeNavigator navigator;

   SeriesFactory(ColumnTapeNavigator navigator) {
      this.navigator = navigator;
   }

   @Override
   public TimeSalesSource createSource(String symbol, int precision) {
      // Each call builds a new ThreadStateGuard bound to this navigator, symbol and precision;
      // sources are not cached.
      return new ThreadStateGuard(this.navigator, symbol, precision);
   }

   @Override
   public TimeSalesSeries getSeries(int reqId) {
      TimeSalesSeries series = ColumnTapeNavigator.getSeriesCache(this.navigator).get(reqId);
      if (series != null) {
         return series;
      } else {
         // A miss empties the whole cache before building, so after this branch the cache holds at
         // most the series built here and earlier ids must be rebuilt on their next lookup.
         ColumnTapeNavigator.getSeriesCache(this.navigator).clear();
         JournalEditorListener queryData = null;
         // The query-data map is read while holding its own monitor, so the lookup is ordered with
         // any other code that synchronizes on the same map.
         synchronized(ColumnTapeNavigator.getQueryData(this.navigator)) {
            queryData = ColumnTapeNavigator.getQueryData(this.navigator).get(reqId);
         }

         // With no query data for the id, nothing is cached and null is returned to the caller.
         if (queryData != null) {
            series = new PromoAction(this.navigator, reqId, ColumnTapeNavigator.getRecord(this.navigator), ColumnTapeNavigator.getDataBuffer(this.navigator), queryData);
            ColumnTapeNavigator.getSeriesCache(this.navigator).put(reqId, series);
         }

         return series;
      }
   }

   /**
    * Flags start with only last and unhaltedOnly on; they change only when the navigator's filter
    * is enabled, and marketCenter stays false on every path.
    */
   @Override
   public TapeColumnModel createModel(int reqId) {
      TimeSalesSeries q = this.getSeries(reqId);
      boolean midpoint = false;
      boolean bid = false;
      boolean ask = false;
      boolean marketCenter = false;
      boolean unhaltedOnly = true;
      boolean last = true;
      if (ColumnTapeNavigator.isFilterEnabled(this.navigator)) {
         if (ColumnTapeNavigator.getColumnSettings(this.navigator).isEnabled(TapeColumn.PRICE.key()) || ColumnTapeNavigator.getColumnSettings(this.navigator).isEnabled(TapeColumn.CHANGE.key())) {
            // With price or change columns shown, a BID_ASK setting on the record turns ask on;
            // any other setting turns midpoint on instead.
            if (TapeFilterParameters.getBidAskSettings(ColumnTapeNavigator.getRecord(this.navigator)) == BidAskSettings.BID_ASK) {
               ask = true;
            } else {
               midpoint = true;
            }
         }

         // bid is on when any of the six bid or ask price, size or exchange columns is enabled.
         bid = ColumnTapeNavigator.getColumnSettings(this.navigator).isEnabled(TapeColumn.BID.key())
               || ColumnTapeNavigator.getColumnSettings(this.navigator).isEnabled(TapeColumn.ASK.key())
               || ColumnTapeNavigator.getColumnSettings(this.navigator).isEnabled(TapeColumn.BID_SIZE.key())
               || ColumnTapeNavigator.getColumnSettings(this.navigator).isEnabled(TapeColumn.ASK_SIZE.key())
               || ColumnTapeNavigator.getColumnSettings(this.navigator).isEnabled(TapeColumn.BID_EXCHANGE.key())
               || ColumnTapeNavigator.getColumnSettings(this.navigator).isEnabled(TapeColumn.ASK_EXCHANGE.key());

         // bid and ask never both stay on: with the price column, a BID_ASK setting and the bid
         // column all enabled, both become true and ask is cleared here, leaving bid.
         if (bid && ask) {
            ask = false;
         }

         // The restricted flag is only computed while false: it becomes true if the HMDS helper
         // reports the record restricted for its own bid/ask setting, for TRADES or for BID_ASK,
         // and once true this method leaves it set.
         if (!ColumnTapeNavigator.getRestricted(this.navigator).get()) {
            HmdsQueryHelper sharedState = ColumnTapeNavigator.api().hmds().queryHelper();
            ColumnTapeNavigator.getRestricted(this.navigator).set(sharedState.isRestricted(ColumnTapeNavigator.getRecord(this.navigator), BidAskSettings.forRecord(ColumnTapeNavigator.getRecord(this.navigator))) || sharedState.isRestricted(ColumnTapeNavigator.getRecord(this.navigator), BidAskSettings.TRADES) || sharedState.isRestricted(ColumnTapeNavigator.getRecord(this.navigator), BidAskSettings.BID_ASK));
         }

         // Any enabled ask column turns unhaltedOnly off.
         if (ColumnTapeNavigator.getColumnSettings(this.navigator).isEnabled(TapeColumn.ASK.key())
               || ColumnTapeNavigator.getColumnSettings(this.navigator).isEnabled(TapeColumn.ASK_SIZE.key())
               || ColumnTapeNavigator.getColumnSettings(this.navigator).isEnabled(TapeColumn.ASK_EXCHANGE.key())) {
            unhaltedOnly = false;
         }
      }

      // Volume is computed even without filtering: on only in live navigation with volume not
      // hidden.
      boolean volume = ColumnTapeNavigator.getNavigationState(this.navigator).isLive() && !ColumnTapeNavigator.isVolumeHidden(this.navigator);
      ActionHandler model;
      // The flag-driven HtmlEditor is used only with filtering on and the record unrestricted,
      // which may have just been set above; otherwise RendererRegistry gets just the id, series
      // and formatter and the flags go unused.
      if (ColumnTapeNavigator.isFilterEnabled(this.navigator) && !ColumnTapeNavigator.getRestricted(this.navigator).get()) {
         model = new HtmlEditor(reqId, q, ColumnTapeNavigator.getFormatter(this.navigator), midpoint, bid, ask, volume, marketCenter, unhaltedOnly, last);
      } else {
         model = new RendererRegistry(reqId, q, ColumnTapeNavigator.getFormatter(this.navigator));
      }

      model.setListener(ColumnTapeNavigator.getColumnListener(this.navigator));
      return model;
   }
}
