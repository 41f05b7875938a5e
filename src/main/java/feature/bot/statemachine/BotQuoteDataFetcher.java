/*
 * Collects quote values for one contract and a set of column ids. It builds a quote table, and
 * that table's columns compute the values. The result is delivered once every entry is complete,
 * or once the pending flag is set and isReady holds, or when a timeout fires. subscribe (or fetch,
 * which wraps it in a CompletableFuture) registers a QuoteEntry per id and may request a market
 * snapshot. It then builds the table at once or through a zero-delay task, with FetchTimeoutTask
 * scheduled at timeoutMs. Updates reach onDataChanged through the throttled updateTimer or through
 * dispatchUpdate. onDataChanged calls finish, which passes collectResults to the callback and, for
 * auto-destroying fetch types, calls destroy. destroy is guarded by a compareAndSet on the
 * destroyed flag.
 */
package feature.bot.statemachine;

import torlerel.AbstractTorleRelTag;
import torlerel.AbstractTorleRelTag.OverrideValidityCheck;
import torlerel.Sentinel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import feature.bot.QuoteRowTable;
import feature.messages.Message2;
import jclient.ChildOrder;
import jclient.ClassListener;
import jclient.ClientContext;
import jclient.ComponentFinder;
import jclient.Contract2;
import jclient.FrameDecorator;
import jclient.InstanceListener;
import jclient.InstrumentState;
import jclient.TickFormatter;
import jclient.TopView;
import jclient.record.FundamentalsNotification;
import jclient.record.ITopOrSnapshotObserver;
import jclient.record.ITopOrSnapshotObserver.SnapshotRequestSource;
import jclient.record.MarketBook;
import jclient.record.RecordHandle;
import jclient.record.RecordSubscriber;
import jclient.record.RecordUtils;
import jclient.record.TickSnapshot;

import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.SortableColumnMarker;

import jtable.layout.ColumnResizeStrategy;
import jtable.row.BaseRowTable;

import veldaren.WindowConfigurer;

import jutils.StringUtils;
import jutils.thread.TaskFactory;
import jutils.thread.UpdateScheduler;

import trader.common.tag.Tags;

import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BotQuoteDataFetcher implements PendingRequest, Disposable {
   private static final Logger LOGGER = LogManager.getLogger();
   private static final int TIMEOUT_MS = 5000;
   /**
    * Keyed by column id, each QuoteEntry ties an id to a table column and a QuoteValue; buildTable
    * removes ids whose column is missing, unavailable or has no valid tag.
    */
   private final Map<Integer, QuoteEntry> columns = new HashMap();
   private boolean subscription;
   private Contract2 view;
   private DelayedTask initialTask;
   private DelayedTask timeoutTask;
   /**
    * Created with a 250 interval and onTimer as its action; scheduleUpdate requests it, while stop
    * and FetchTimeoutTask cancel it.
    */
   private final UpdateScheduler updateTimer;
   private BaseRowTable table;
   private int timeoutMs;
   private Consumer<Map<Integer, QuoteValue>> callback;
   /**
    * When set, onDataChanged delivers the result even if some entries are incomplete, provided
    * isReady holds; it is set by FetchTimeoutTask, by the end of subscribe and by create(view,
    * false).
    */
   private AtomicBoolean pending;
   private BotQuoteDataFetcher$FetchType fetchType;
   private final InstanceListener observer;
   private final RecordHandle requestSource;
   private long startTime;
   /**
    * Snapshot timestamp read at construction for snapshot fetch types; isReady only accepts a
    * newer snapshot during the first 5000 ms.
    */
   private final long baselineTime;
   private AtomicBoolean destroyed;
   private ChildOrder dataListener;

   private static ClientContext getEngine() {
      return ClientContext.instance();
   }

   /**
    * The timer, pending flag and observer are always created, but the other state is assigned only
    * when Owner.marker() returns non-null; requestSource is a SnapshotRecordHandle for snapshot
    * fetch types and a TopRecordHandle otherwise.
    */
   public BotQuoteDataFetcher(Contract2 view, boolean subscription, int timeoutMs, BotQuoteDataFetcher$FetchType fetchType) {
      String marker = Owner.marker();
      this.updateTimer = ComponentFinder.createScheduler("BotQuoteDataFetcherUpdate", 250, this::onTimer);
      this.pending = new AtomicBoolean(false);
      this.observer = new ClassListener(BotQuoteDataFetcher.class);
      long currentTime = System.currentTimeMillis();
      if (marker != null) {
         this.startTime = currentTime;
         this.destroyed = new AtomicBoolean();
         this.view = view;
         this.subscription = subscription;
         this.fetchType = fetchType;
         this.timeoutMs = timeoutMs;
         // queryTime reads view.marketBook(), so it must run after view is assigned.
         currentTime = fetchType.requestSnapshot() ? this.queryTime() : 0L;
      }

      this.baselineTime = currentTime;
      this.requestSource = fetchType.requestSnapshot() ? new SnapshotRecordHandle(this, view, null) : new TopRecordHandle(this);
   }

   /**
    * The returned future is completed by completeFuture from the subscription callback, with
    * timeoutValue when no requested value was received.
    */
   public CompletableFuture<Map<Integer, QuoteValue>> fetch(Collection<Integer> colIds, Map<Integer, QuoteValue> timeoutValue) {
      CompletableFuture<Map<Integer, QuoteValue>> result = new CompletableFuture<>();
      this.subscribe(colIds, received -> completeFuture(result, timeoutValue, received));
      return result;
   }

   @Override
   public void subscribe(Collection<Integer> colIds, Consumer<Map<Integer, QuoteValue>> callback) {
      String marker = Owner.marker();
      boolean requestSnapshot = this.fetchType.requestSnapshot();
      if (marker == null) {
         if (!requestSnapshot) {
            this.view.marketBook().requestSnapshot(((FundamentalsNotification) this.requestSource).getSource());
         }
      } else if (requestSnapshot) {
         // When snapshots are not permitted, any message the context has for this contract is
         // shown later through StringUtils.invokeLater; the snapshot request below is still
         // attempted.
         if (!getEngine().isSnapshotPermitted()) {
            Message2 message = ClientContext.instance().messages().messageFor(this.view);
            if (message != null) {
               StringUtils.invokeLater(() -> showMessage(message));
            }
         }

         // A snapshot is requested only for a resolved contract with a positive details id and no
         // snapshot yet, so repeated subscriptions do not re-request one.
         if (!Contract2.isUnresolved(this.view) && this.view.details().getId() > 0L && !RecordUtils.hasSnapshot(this.view)) {
            this.view.marketBook().requestSnapshot(this.requestSource instanceof FundamentalsNotification ? ((FundamentalsNotification) this.requestSource).getSource() : ITopOrSnapshotObserver.SnapshotRequestSource.UNKNOWN);
         }
      }

      // Each id gets a fresh QuoteEntry, so a duplicate id replaces its earlier entry; the
      // callback and contract listener are set after all entries exist.
      Iterator<Integer> iterator = colIds.iterator();
      while (true) {
         if (iterator.hasNext()) {
            Integer colId = iterator.next();
            this.columns.put(colId, new QuoteEntry(this, colId, null));
            if (marker == null) {
               break;
            }
            continue;
         }

         this.callback = callback;
         this.view.addListener(this.observer);
         break;
      }

      // With a positive timeout, the table is built by a zero-delay task and FetchTimeoutTask is
      // scheduled at timeoutMs. With zero, the table is built now, and for auto-destroying types
      // pending is set and an update dispatched, so the result is delivered at once.
      int timeout = this.timeoutMs;
      if (marker != null) {
         if (timeout > 0) {
            this.initialTask = TaskFactory.schedule(0, this::buildTable);
            this.timeoutTask = TaskFactory.schedule(this.timeoutMs, new FetchTimeoutTask(this));
            return;
         }

         this.buildTable();
         if (!this.fetchType.requiresAutomaticDestroy()) {
            return;
         }
      } else if (timeout == 0) {
         return;
      }

      this.pending.set(true);
      this.dispatchUpdate(false);
   }

   @Override
   public void stop() {
      // Clearing the callback makes scheduleUpdate a no-op and lets finish skip delivery, but
      // listeners, tasks and the table stay until destroy.
      this.callback = null;
      this.updateTimer.cancel();
   }

   /**
    * Synchronous variant: it builds the table on the calling thread and returns the values at that
    * moment, without waiting for data or a timeout.
    */
   public Map<Integer, QuoteValue> fetchNow(List<Integer> colIds) {
      String marker = Owner.marker();
      Iterator<Integer> iterator = colIds.iterator();

      while (true) {
         if (iterator.hasNext()) {
            Integer colId = iterator.next();
            this.columns.put(colId, new QuoteEntry(this, colId, null));
            if (marker == null) {
               break;
            }
            continue;
         }

         this.buildTable();
         break;
      }

      return this.collectResults();
   }

   /**
    * Updates are dropped once the callback is cleared or the fetcher is destroyed.
    */
   private void scheduleUpdate() {
      String marker = Owner.marker();
      if (marker != null) {
         if (this.callback == null) {
            return;
         }

         if (this.destroyed.get()) {
            return;
         }
      }

      this.updateTimer.request();
   }

   /**
    * Cancelling the timeout first keeps FetchTimeoutTask from dispatching again after delivery;
    * fetch types that do not destroy automatically stay alive for later updates.
    */
   private void finish() {
      String marker = Owner.marker();
      if (marker != null) {
         if (this.destroyed.get()) {
            return;
         }

         if (this.timeoutTask != null) {
            this.timeoutTask.cancel();
         }

         if (this.callback != null) {
            this.callback.accept(this.collectResults());
         }

         if (!this.fetchType.requiresAutomaticDestroy()) {
            return;
         }
      }

      this.destroy();
   }

   /**
    * Builds a new map on each call, keyed by the colId of each entry's QuoteValue.
    */
   private Map<Integer, QuoteValue> collectResults() {
      Map<Integer, QuoteValue> results = new HashMap<>();
      String marker = Owner.marker();

      for (QuoteEntry entry : this.columns.values()) {
         if (marker == null) {
            return results;
         }

         results.put(QuoteValue.colIdOf(QuoteEntry.quoteOf(entry)), QuoteEntry.quoteOf(entry));
      }

      return results;
   }

   /**
    * Each requested id is added to a fresh layout and kept only if its column exists, is
    * available, and is either untagged or has at least one tag valid for this contract.
    */
   private void buildTable() {
      Layout layout = new BotQuoteDataFetcher$QuoteDataFetchLayout();
      layout.attach(getEngine());
      String marker = Owner.marker();
      Collection<Integer> invalidIds = new ArrayList<>();
      Iterator<Integer> iterator = this.columns.keySet().iterator();
      boolean interrupted = false;

      while (iterator.hasNext()) {
         Integer colId = iterator.next();
         layout.columnModel().addColumn(colId);
         Column column = layout.columnModel().findColumn(colId);
         if (marker == null) {
            interrupted = true;
            break;
         }

         boolean valid;
         if (column == null || column.isUnavailable()) {
            valid = false;
         } else if (column instanceof SortableColumnMarker) {
            Sentinel[] tags = ((SortableColumnMarker) column).getTags();
            // a tagged column is kept as long as one of its tags is valid for the contract
            valid = tags == null || tags.length <= 0 || !Stream.of(tags).noneMatch(this::isTagValid);
         } else {
            valid = true;
         }

         if (!valid) {
            invalidIds.add(colId);
            layout.columnModel().removeColumn(colId);
         }
      }

      // Invalid ids are removed after the loop because removing from the keySet during iteration
      // would throw ConcurrentModificationException; the table is then built from the pruned
      // layout and bound on the event thread.
      if (!interrupted) {
         for (Integer colId : invalidIds) {
            this.columns.remove(colId);
         }

         this.table = new QuoteRowTable(layout, ColumnResizeStrategy.DEFAULT, false);
         this.dataListener = new ChainTableRow(this, this.table);
         this.dataListener.attach(this.view);
         StringUtils.runOnEdt(this::refreshTable);
      }

      // Every surviving table column is handed to its QuoteEntry before any update, so entries can
      // read values from their own column.
      for (int col = 0; col < this.table.getColumnCount(); ++col) {
         Column column = this.table.getColumn(col, 0);
         Integer colId = column.getColumnId();
         QuoteEntry.assignColumn(this.columns.get(colId), column);
         if (marker == null) {
            this.dispatchUpdate(false);
            return;
         }
      }

      // Observing-start types rebuild rows and register requestSource on a resolved contract's
      // market book; snapshot types then return and wait for data, and other types dispatch an
      // update at once.
      boolean observing = this.fetchType.requiresObservingStart();
      if (marker != null) {
         if (observing) {
            this.table.rebuildRows();
            if (!Contract2.isUnresolved(this.view)) {
               this.view.marketBook().addObserver((jclient.record.RecordObserver) this.requestSource, 6);
            }
         }

         observing = this.fetchType.requestSnapshot();
      }

      if (observing) {
         return;
      }

      this.dispatchUpdate(false);
   }

   /**
    * Runs onDataChanged directly on the event dispatch thread; otherwise it posts runUpdate
    * through StringUtils.invokeLater.
    */
   private void dispatchUpdate(boolean timeout) {
      String marker = Owner.marker();
      if (marker != null) {
         if (SwingUtilities.isEventDispatchThread()) {
            this.onDataChanged(timeout);
            return;
         }
      }

      StringUtils.invokeLater(() -> this.runUpdate(timeout));
   }

   /**
    * Updates every entry and ANDs their completeness. Example: three entries with two complete,
    * pending false and no timeout deliver nothing. After FetchTimeoutTask sets pending and
    * dispatches with timeout true, the timeout is logged and finish runs. When isReady is false,
    * finish still runs through the final timeout check.
    */
   private void onDataChanged(boolean timeout) {
      String marker = Owner.marker();
      boolean ready = this.destroyed.get();
      if (marker != null) {
         if (ready) {
            return;
         }

         ready = true;
      }

      Iterator<QuoteEntry> iterator = this.columns.values().iterator();
      if (marker != null) {
         while (iterator.hasNext()) {
            QuoteEntry entry = iterator.next();
            QuoteEntry.update(entry, timeout);
            ready &= entry.isComplete();
         }

         if (timeout) {
            this.logTimeout();
         }

         if ((ready || this.pending.get()) && this.isReady()) {
            this.finish();
            return;
         }
      } else if (iterator.hasNext()) {
         QuoteEntry entry = iterator.next();
         QuoteEntry.update(entry, timeout);
         ready &= entry.isComplete();
         if (ready) {
            this.finish();
            return;
         }
      }

      if (timeout) {
         this.finish();
      }
   }

   /**
    * For snapshot types within 5000 ms of startTime, readiness needs a snapshot timestamp above
    * baselineTime: with a baseline of 1000, a snapshot at 1000 is not ready and one at 1200 is;
    * after that window, or for other types, it returns true.
    */
   boolean isReady() {
      String marker = Owner.marker();
      boolean ready = this.fetchType.requestSnapshot();
      if (marker != null) {
         // shortly after start only a snapshot newer than the one known at construction counts
         if (ready && System.currentTimeMillis() - this.startTime < 5000L) {
            long prevSnapshotEvalTime = this.view.marketBook().lookup(new QueryTimeHandler(this)).forView(TopView.REGULAR_OR_SNAPSHOT).timestamp();
            return prevSnapshotEvalTime > this.baselineTime;
         }

         ready = true;
      }

      return ready;
   }

   /**
    * Timestamp of the REGULAR_OR_SNAPSHOT view in this contract's market book.
    */
   private long queryTime() {
      MarketBook book = this.view.marketBook();
      return book.lookup(new BaselineTimeHandler(this)).forView(TopView.REGULAR_OR_SNAPSHOT).timestamp();
   }

   /**
    * Writes one error line. When the contract is unresolved or has no record, it says "record not
    * known"; otherwise it gives the formatted snapshot, last/close values, the headers of
    * incomplete entries and the timeout.
    */
   private void logTimeout() {
      String marker = Owner.marker();
      InstrumentState record = marker != null && Contract2.isUnresolved(this.view) ? null : this.view.marketBook().recordFor((RecordSubscriber) this.dataListener);
      StringBuilder sb = new StringBuilder("Timeout waiting for quote data: ");
      if (marker != null && record == null) {
         sb.append("record not known");
      } else {
         TickSnapshot snapshot = record.snapshot(this.dataListener.snapshotKey());
         sb.append(TickFormatter.format(this.view, snapshot, record, this.dataListener.formatMode()));
         sb.append(" recLast/Close " + snapshot.last() + '/' + snapshot.close());
         sb.append(" not completed: " + this.columns.values().stream().filter(BotQuoteDataFetcher::isIncomplete).map(BotQuoteDataFetcher::headerOf).collect(Collectors.toList()));
         if (marker == null) {
            sb.append("record not known");
         }
      }

      sb.append(" timeout=" + this.timeoutMs + " ms");
      LOGGER.error(sb.toString());
   }

   /**
    * The compareAndSet lets only the first call tear down: listener, observer, timer and tasks.
    * When destroy runs before the table was built, it returns before touching the table.
    */
   @Override
   public void destroy() {
      String marker = Owner.marker();
      boolean changed = this.destroyed.compareAndSet(false, true);
      if (marker != null) {
         if (!changed) {
            return;
         }

         this.view.removeListener(this.observer);
         if (this.fetchType.requiresObservingStart() && !Contract2.isUnresolved(this.view)) {
            this.view.marketBook().removeObserver((jclient.record.RecordObserver) this.requestSource);
         }

         this.updateTimer.destroy();

         if (this.initialTask != null) {
            this.initialTask.cancel();
         }

         if (this.timeoutTask != null) {
            this.timeoutTask.cancel();
         }

         if (this.table == null) {
            return;
         }

         this.table.refreshSourceData();
      } else {
         if (!changed) {
            this.updateTimer.destroy();
         }

         if (this.initialTask != null) {
            this.timeoutTask.cancel();
         }
      }

      this.table.destroy();
   }

   /**
    * Recent-snapshot fetcher with zero timeout, so subscribe builds the table immediately.
    */
   public static BotQuoteDataFetcher create(Contract2 view) {
      return new BotQuoteDataFetcher(view, false, 0, BotQuoteDataFetcher$FetchType.RecentSnapshot);
   }

   /**
    * Subscription fetcher with zero timeout; with fetchNow false, pending is set up front so the
    * first update passing isReady delivers even incomplete values.
    */
   public static BotQuoteDataFetcher create(Contract2 view, boolean fetchNow) {
      BotQuoteDataFetcher fetcher = new BotQuoteDataFetcher(view, true, 0, BotQuoteDataFetcher$FetchType.Subscription);
      if (!fetchNow) {
         fetcher.pending.set(true);
      }

      return fetcher;
   }

   /**
    * A subscription fetcher that fetches at once when subscription is set, otherwise a
    * recent-snapshot one.
    */
   public static BotQuoteDataFetcher createWithMode(Contract2 view, boolean subscription) {
      return subscription ? create(view, true) : create(view);
   }

   /**
    * False for a null quote or a quote whose value is null.
    */
   public static boolean hasValue(QuoteValue quote) {
      String marker = Owner.marker();
      if (marker != null && quote == null) {
         return false;
      }

      return quote.getValue() != null;
   }

   /**
    * Null quotes and null values both yield the text of Tags.EMPTY.
    */
   public static String getValueOrEmpty(QuoteValue quote) {
      String marker = Owner.marker();
      if (marker == null) {
         return quote.getValue();
      }

      if (quote == null || quote.getValue() == null) {
         return Tags.EMPTY.text();
      }

      return quote.getValue();
   }

   private static String headerOf(QuoteEntry entry) {
      return QuoteEntry.columnOf(entry).getHeaderText();
   }

   /**
    * Negation of isComplete, used to list headers of unfinished entries in the timeout log.
    */
   private static boolean isIncomplete(QuoteEntry entry) {
      String marker = Owner.marker();
      boolean incomplete = entry.isComplete();
      if (marker != null) {
         incomplete = !incomplete;
      }

      return incomplete;
   }

   private void runUpdate(boolean timeout) {
      this.onDataChanged(timeout);
   }

   private void refreshTable() {
      this.table.bind(this.dataListener);
   }

   private boolean isTagValid(Sentinel tag) {
      return tag.isValid(this.view, AbstractTorleRelTag.OverrideValidityCheck.NONE);
   }

   private static void showMessage(Message2 message) {
      WindowConfigurer.show(FrameDecorator.mainFrame(), message, true);
   }

   /**
    * noneMatch is true on an empty map, so an empty received map also completes the future with
    * timeoutValue.
    */
   private static void completeFuture(CompletableFuture<Map<Integer, QuoteValue>> result, Map<Integer, QuoteValue> timeoutValue, Map<Integer, QuoteValue> received) {
      String marker = Owner.marker();
      boolean noneReceived = received.entrySet().stream().noneMatch(BotQuoteDataFetcher::isReceived);
      if (marker != null) {
         if (noneReceived) {
            LOGGER.debug("BotQuoteDataFetcher: None of requested colIds had been received, returning timeout value.");
            result.complete(timeoutValue);
            return;
         }

         LOGGER.debug("BotQuoteDataFetcher: Requested colIds had been received.");
         result.complete(received);
      }
   }

   private static boolean isReceived(Map.Entry entry) {
      return ((QuoteValue) entry.getValue()).isReceived();
   }

   /**
    * Timer-driven updates never carry the timeout flag.
    */
   private void onTimer() {
      this.dispatchUpdate(false);
   }

   /**
    * Static package-level accessors expose private state to helpers; FetchTimeoutTask uses
    * destroyedFlag, pendingFlag, updateTimerOf and dispatch.
    */
   static void requestUpdate(BotQuoteDataFetcher fetcher) {
      fetcher.scheduleUpdate();
   }

   static AtomicBoolean destroyedFlag(BotQuoteDataFetcher fetcher) {
      return fetcher.destroyed;
   }

   static AtomicBoolean pendingFlag(BotQuoteDataFetcher fetcher) {
      return fetcher.pending;
   }

   static UpdateScheduler updateTimerOf(BotQuoteDataFetcher fetcher) {
      return fetcher.updateTimer;
   }

   static void dispatch(BotQuoteDataFetcher fetcher, boolean timeout) {
      fetcher.dispatchUpdate(timeout);
   }

   static BotQuoteDataFetcher$FetchType fetchTypeOf(BotQuoteDataFetcher fetcher) {
      return fetcher.fetchType;
   }

   static boolean isSubscription(BotQuoteDataFetcher fetcher) {
      return fetcher.subscription;
   }

   static Contract2 viewOf(BotQuoteDataFetcher fetcher) {
      return fetcher.view;
   }

   static ChildOrder dataListenerOf(BotQuoteDataFetcher fetcher) {
      return fetcher.dataListener;
   }

   static BaseRowTable tableOf(BotQuoteDataFetcher fetcher) {
      return fetcher.table;
   }

   static ClientContext sharedEngine() {
      return getEngine();
   }
}
