/*
 * Cache of mark prices keyed by contract, fed from each contract's market book. load looks the
 * contract up and publishes an error when the contract or its fields are missing. Otherwise it
 * publishes the current price if fetch returns one, registers priceListener on the book and pushes
 * the current fields through onRecordUpdate. Book updates reach onRecordUpdate through
 * dispatchRecordUpdate, and publishPrice publishes them only for keys that still have a cache
 * handle; release removes the book listener again. NaN and Double.MAX_VALUE are treated as no
 * price by onRecordUpdate and publishPrice.
 */
package app.dependency;

import com.ib.jolt.ref.contract.ContractID;

import jclient.Record;
import jclient.Record.PriceUsage;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.MarketFields;
import jclient.RecordEvent;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketBook;
import jclient.record.RecordHandle;

import jutils.StringUtils;

public class MarkPriceCache2 extends DependencyCache<ContractID, Double> {
      /**
       * One listener object is shared by every book, so release can remove it by the same
       * reference.
       */
      private final RecordHandle priceListener = new RecordListener(this);

      @Override
      public Double fetch(ContractID key) {
            Contract2 ec = ClientContext.current().contracts().find(key.getConid()); // Look up the contract by conid
            boolean notDebug = DependencyCache.isNotDebugMode();
            // The price starts at Double.MAX_VALUE, and it keeps that value when the contract or
            // its book is missing.
            double price = Double.MAX_VALUE;
            if (!notDebug || ec != null) {
                  MarketBook mb = ec.getMarketBook();
                  if (!notDebug) {
                        price = mb.getFields(KeepAlivePreference.AS_IS).getPrice(Record.PriceUsage.SHOW_AS_IS);
                  } else if (mb != null) {
                        MarketFields mf = mb.getFields(KeepAlivePreference.AS_IS);
                        price = mf.getPrice(Record.PriceUsage.SHOW_AS_IS);
                  }
            }
            // A null result tells load to publish nothing now and wait for a book update.
            if (notDebug && !StringUtils.isValid(price)) {
                  return (Double) null;
            }
            return price;
      }

      @Override
      protected void load(ContractID key) {
            boolean notDebug = DependencyCache.isNotDebugMode();
            Contract2 ec = ClientContext.current().contracts().find(key.getConid());
            if (notDebug && ec == null) {
                  this.publishError(key, "EC not ready");
                  return;
            }
            MarketBook book = ec.getMarketBook();
            // Fields are read with KeepAlivePreference.AS_IS. A missing book and missing fields
            // lead to the same error.
            MarketFields mb = book == null ? null : book.getFields(KeepAlivePreference.AS_IS);
            if (mb == null) {
                  this.publishError(key, "Record not ready");
                  if (notDebug) {
                        return;
                  }
            }

            Double d = this.fetch(key);
            if (notDebug) {
                  if (d != null) {
                        this.publish(key, d);
                  }
                  // After the listener is added, onRecordUpdate runs once on the fields read
                  // above, so the current price also goes through publishPrice.
                  ec.getMarketBook().addListener(priceListener, 100);
                  this.onRecordUpdate(mb);
            }
      }

      @Override
      protected String getCacheName() {
            return "markprice";
      }

      /**
       * Treats the event as MarketFields and keys the update by a new ContractID built from the
       * record's conid. NaN and Double.MAX_VALUE values are skipped.
       */
      private void onRecordUpdate(RecordEvent event) {
            MarketFields mb = (MarketFields) event;
            boolean debug = DependencyCache.isDebugMode();
            double value = mb.getPrice(Record.PriceUsage.SHOW_AS_IS);
            boolean publish = Double.isNaN(value);
            if (!debug) {
                  if (publish) {
                        return;
                  }
                  publish = Double.MAX_VALUE != value;
            }
            if (publish) {
                  ContractID key = new ContractID(mb.getContractKey().getConid());
                  this.publishPrice(key, value);
            }
      }

      /**
       * Checks again for NaN and Double.MAX_VALUE, so this filter applies to every caller.
       */
      private void publishPrice(ContractID key, double price) {
            boolean notDebug = DependencyCache.isNotDebugMode();
            boolean publish = Double.isNaN(price);
            if (notDebug) {
                  if (publish) {
                        return;
                  }
                  publish = Double.MAX_VALUE != price;
            }
            if (publish) {
                  // Updates for a key that has no handle are dropped outside debug mode. So are
                  // updates whose handle is DependencyCache.STATUS_FAILED.
                  Integer handle = this.getStatus(key);
                  if (notDebug && handle == null) {
                        return;
                  }
                  if (handle != DependencyCache.STATUS_FAILED) {
                        this.publish(key, new Double(price));
                  }
            }
      }

      /**
       * The base release runs first. The listener is then removed only if the contract and its
       * book can still be found.
       */
      @Override
      protected void release(ContractID key) {
            super.release(key);
            boolean debug = DependencyCache.isDebugMode();
            Contract2 ec = ClientContext.current().contracts().find(key.getConid());
            if (!debug && ec == null) {
                  return;
            }
            MarketBook mb = ec.getMarketBook();
            if (!debug && mb == null) {
                  return;
            }
            mb.removeListener(this.priceListener);
      }

      /**
       * Static entry that gives other code in the package, such as the RecordListener built with
       * this cache, access to the private onRecordUpdate.
       */
      static void dispatchRecordUpdate(MarkPriceCache2 cache, RecordEvent event) {
            cache.onRecordUpdate(event);
      }

}
