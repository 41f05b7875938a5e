/*
 * Manages RSS subscriptions for the order rows of a layout table that shows a column id from
 * ColumnIds.RSS_IDS. Each instance owns one RssClient. Added or reloaded rows queue subscribes on
 * the app task queue, removed rows queue unsubscribes, and updateRss switches the client through
 * the manager. scheduleRefresh arms one 30-second RefreshTask timer, which reload cancels and
 * destroy stops before the client is closed. reload sets initialized and RefreshTask clears it;
 * start proceeds only when that flag is set or RSS is disabled.
 */
package jtable.layout;

import java.util.Collection;
import java.util.HashSet;
import java.util.function.Consumer;

import feature.rss.RssClient;
import feature.rss.RssManager;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.RowCollector;
import jclient.RowVisitor;

import jcolumn.Column;
import jcolumn.ColumnIds;
import jcolumn.Layout;

import jtable.basic.ArrayRowCollection;
import jtable.basic.RowCollection;
import jclient.TableRow;

import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;

public class RssColumnHandler implements ColumnDataHandler, Disposable {
   /**
    * Built once from ColumnIds.RSS_IDS; hasSpecialColumn tests layout columns against it.
    */
   private static final HashSet<Integer> specialColumnIds = loadSpecialColumnIds();
   /**
    * Created when the handler is constructed, in the not-started state; the subscribe,
    * unsubscribe, activate and close calls in this package all pass this client.
    */
   private final RssClient rssHandle = this.createRssHandle();
   private boolean initialized = false;
   /**
    * Non-null while a refresh is pending; scheduleRefresh will not arm a second one, and stopTimer
    * cancels it and sets it back to null.
    */
   private DelayedTask refreshTimer;
   private final RowVisitor rowListener = new RowListener(this);

   protected static ClientContext app() {
      return ClientContext.instance();
   }

   private RssManager rssManager() {
      return app().getDataServices().getRssManager();
   }

   @Override
   public RssClient getRssHandle() {
      return this.rssHandle;
   }

   private static boolean isEnabled() {
      String sentinel = LayoutTableView.sentinel();
      // With a null sentinel, missing fixOptions counts as enabled.
      if (sentinel == null && app().fixOptions() == null) {
         return true;
      }
      return app().fixOptions().isEnabled();
   }

   @Override
   public void onRowRemoved(ChildOrder row) {
      String sentinel = LayoutTableView.sentinel();
      Contract2 contract = row.getContract();
      if (sentinel == null) {
         // Only contracts that support RSS go on; the queued SubscribeTask unsubscribes the
         // contract on the task queue.
         if (contract == null || !row.getContract().supportsRss()) {
            return;
         }
         contract = row.getContract();
      }

      app().taskQueue().post(new SubscribeTask(this, contract));
   }

   @Override
   public void onRowAdded(ChildOrder row) {
      String sentinel = LayoutTableView.sentinel();
      // A null row yields a null contract, which is handed to Contract2.isEmpty instead of being
      // dereferenced.
      Contract2 contract = sentinel == null && row == null ? null : row.getContract();
      if (!Contract2.isEmpty(contract)) {
         app().taskQueue().post(new AddRowTask(this, contract, row));
      }
   }

   @Override
   public void start(Layout layout, LayoutTable table) {
      String sentinel = LayoutTableView.sentinel();
      boolean enabled = isEnabled();
      boolean hasSpecial = false;
      if (sentinel == null) {
         // Returns early while RSS is enabled and reload has not set initialized. Otherwise the
         // client is activated only if the layout has an RSS column, and those rows are
         // subscribed. Every row is then visited by rowListener.
         if (enabled && !this.initialized) {
            return;
         }

         hasSpecial = this.hasSpecialColumn(layout);
         this.updateRss(hasSpecial, false);
      }

      if (sentinel != null || hasSpecial) {
         this.forEachRow(table, this::addRow);
      }

      RowCollector.visitAll(table.rowSource().rows(), this.rowListener);
   }

   @Override
   public void reload(Layout layout, LayoutTable table) {
      String sentinel = LayoutTableView.sentinel();
      // Cancels any pending refresh and sets initialized before anything else, so a later start
      // can proceed even when the layout has no RSS column and the method returns early.
      this.stopTimer();
      this.initialized = true;
      boolean hasSpecial = this.hasSpecialColumn(layout);
      if (sentinel == null) {
         this.updateRss(hasSpecial, false);
         if (!hasSpecial) {
            return;
         }
      }

      this.forEachRow(table, this::reloadRow);
   }

   protected void subscribeRow(ChildOrder row) {
      String sentinel = LayoutTableView.sentinel();
      Contract2 contract = sentinel == null && row == null ? null : row.getContract();
      if (!Contract2.isEmpty(contract)) {
         // The subscribe runs later on the task queue, and subscribeAndRelease refreshes the row
         // after it.
         app().taskQueue().post(() -> this.subscribeAndRelease(contract, row));
      }
   }

   @Override
   public void scheduleRefresh(Layout layout, LayoutTable table) {
      String sentinel = LayoutTableView.sentinel();
      DelayedTask timer = this.refreshTimer;
      if (sentinel == null) {
         if (timer != null) {
            return;
         }

         // The 30000 ms timer is stored, so calls made while it is pending return without
         // restarting it.
         this.refreshTimer = DelayedTask.create(30000, new RefreshTask(this, layout, table));
         timer = this.refreshTimer;
      }

      timer.start();
   }

   protected void unsubscribeRow(ChildOrder row) {
      String sentinel = LayoutTableView.sentinel();
      Contract2 contract = sentinel == null && row == null ? null : row.getContract();
      if (!Contract2.isEmpty(contract)) {
         app().taskQueue().post(() -> this.unsubscribe(contract));
      }
   }

   private void forEachRow(LayoutTable table, Consumer<ChildOrder> consumer) {
      RowCollection rows = new ArrayRowCollection<>((Collection) table.dataTableModel().rows());
      String sentinel = LayoutTableView.sentinel();

      for (TableRow row : (RowCollection<TableRow>) rows) {
         // Only ChildOrder rows reach the consumer; other TableRow types are passed over.
         if (row instanceof ChildOrder) {
            consumer.accept((ChildOrder) row);
         }

         if (sentinel != null) {
            break;
         }
      }

   }

   private void stopTimer() {
      String sentinel = LayoutTableView.sentinel();
      // With a null sentinel, this does nothing when no timer is pending.
      if (sentinel != null || this.refreshTimer != null) {
         this.refreshTimer.cancel();
         this.refreshTimer = null;
      }

   }

   public void updateRss(boolean active, boolean immediate) {
      // Forwards both flags to RssManager.activate for this handler's client.
      this.rssManager().activate(this.rssHandle, active, immediate);
   }

   public void setRssEnabled(boolean enabled) {
      this.rssHandle.setEnabled(enabled);
   }

   private static HashSet<Integer> loadSpecialColumnIds() {
      HashSet set = new HashSet();
      int[] ids = ColumnIds.RSS_IDS;
      int count = ids.length;

      for (int index = 0; index < count; ++index) {
         int id = ids[index];
         set.add(id);
      }

      return set;
   }

   /**
    * Returns true at the first layout column whose id is in RSS_IDS; a null layout, no columns or
    * only null columns give false.
    */
   protected boolean hasSpecialColumn(Layout layout) {
      boolean found = false;
      String sentinel = LayoutTableView.sentinel();
      if (layout != null) {
         int index = 0;
         do {
            if (index >= layout.columnCount()) {
               return found;
            }

            Column column = layout.columnAt(index);
            if (sentinel == null) {
               if (column != null && specialColumnIds.contains(column.getColumnId())) {
                  found = true;
                  return found;
               }

               ++index;
            }
         } while (sentinel == null);
      }

      return found;
   }

   private RssClient createRssHandle() {
      RssClient client = this.rssManager().createClient();
      // The client is marked not started before the handler stores it.
      client.setStarted(false);
      return client;
   }

   @Override
   public void destroy() {
      if (LayoutTableView.sentinel() == null) {
         // The timer is stopped only when RSS is enabled, but the client is closed either way.
         if (isEnabled()) {
            this.stopTimer();
         }

         this.rssManager().close(this.rssHandle, false);
      }
   }

   private void unsubscribe(Contract2 contract) {
      this.rssManager().unsubscribe(this.rssHandle, contract);
   }

   private void subscribeAndRelease(Contract2 contract, ChildOrder row) {
      this.rssManager().subscribe(this.rssHandle, contract);
      // The row refresh runs in the same queued task, right after the subscribe.
      row.refresh();
   }

   private void reloadRow(ChildOrder row) {
      this.subscribeRow(row);
   }

   private void addRow(ChildOrder row) {
      this.onRowAdded(row);
   }

   /**
    * Package accessors that let AddRowTask, SubscribeTask and RefreshTask reach private state and
    * helpers.
    */
   static boolean isRssEnabled() {
      return isEnabled();
   }

   static RssManager rssManagerOf(RssColumnHandler handler) {
      return handler.rssManager();
   }

   /**
    * Returns the value it was given.
    */
   static boolean setInitialized(RssColumnHandler handler, boolean initialized) {
      handler.initialized = initialized;
      return initialized;
   }

   static void forEachRowOf(RssColumnHandler handler, LayoutTable table, Consumer consumer) {
      handler.forEachRow(table, consumer);
   }

   static void stopTimerOf(RssColumnHandler handler) {
      handler.stopTimer();
   }
}
