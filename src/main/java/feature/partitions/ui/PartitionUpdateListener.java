/*
 * Gathers per-account snapshot and update callbacks for the partition table. onSnapshot counts
 * arrivals on the AtomicInteger it was given, and once the count reaches the size of the expected
 * list it schedules updateRow on a later event-loop turn. updateRow resets highlighting, builds or
 * reuses the account's group row, sets its scope, then attaches and redraws. onUpdate drops
 * callbacks until that count is reached, then adds a group row for a registered account whose
 * portfolio name has no row yet. Because the counter is passed in, its count covers every listener
 * built with the same instance.
 */
package feature.partitions.ui;

import feature.partitions.Model2;
import feature.partitions.ModelTree;
import feature.partitions.Portfolio;
import feature.partitions.SpecRegistry;
import feature.partitions.TotalTableModelFactory;

import jalrotor.def.AccountSpec;

import java.awt.Color;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.Contract2;

import twslaunch.jutils.CollectionUtils;

/**
 * Handles data updates.
 */
class PartitionUpdateListener implements PartitionPortfolioHandler {
  PartitionUpdateListener(PartitionTableModel partitionPage, ModelTree models, PortfolioPartitionPage$PartitionMode mode, AtomicInteger counter, List accounts,
                          PartitionTreeProcessor treeProcessor, Model2 responsibleAccount, boolean rebuildTable) {
    this.partitionPage = partitionPage;
    this.registry = models;
    this.mode = mode;
    this.counter = counter;
    this.expected = accounts;
    this.processor = treeProcessor;
    this.account = responsibleAccount;
    // rebuildTable gates onUpdate for inactive portfolios and chooses how updateRow sets the row
    // scope.
    this.shouldRefresh = rebuildTable;
  }

  final PartitionTableModel partitionPage;
  final ModelTree registry;
  final PortfolioPartitionPage$PartitionMode mode;
  /**
   * Number of snapshots received so far, compared against expected.size() in both callbacks.
   */
  final AtomicInteger counter;
  final List expected;
  final PartitionTreeProcessor processor;
  final Model2 account;
  final boolean shouldRefresh;

  @Override
  public void onSnapshot(Model2 responsibleAccount, Portfolio portfolio, Map<Integer, Contract2> contractById) {
    int[] flags = PartitionTableModel.flags();
    // Starts as a 1/0 registration flag; on the flags path it is replaced by the incremented
    // snapshot count before the comparison below.
    int received = registry.getAccounts().contains((Object) responsibleAccount) ? 1 : 0;
    if (flags != null)
    {
      if (received != 0)
      {
        // A registered account is marked on the page's marker for this mode before it is counted.
        PartitionTableModel.markerFor(partitionPage, mode).markAccount(responsibleAccount, true);
      }
      received = counter.incrementAndGet();
    }
    // Example: with three expected accounts, the first two snapshots give counts 1 and 2 and
    // return here; the third gives 3 and schedules the table update.
    if (received < expected.size())
    {
      PartitionTableModel.log().debug("SNAPSHOT is receieved for {}. Counter: {}/{}. Cash Balance is not known: {}", (Object)responsibleAccount, counter, expected.size(), Boolean.valueOf (portfolio.isCashBalanceUnknown()));
      return;
    }
    // The rebuild is deferred with runLater, and the listener's own fields are passed in as
    // arguments.
    CollectionUtils.runLater(() -> updateRow(processor, account, shouldRefresh, registry));
    PartitionTableModel.log().debug("SNAPSHOT is receieved for {}. Counter: {}/{}. Cash Balance is not known: {}", responsibleAccount, counter, expected.size(), portfolio.isCashBalanceUnknown());
  }

  @Override
  public void onUpdate(Model2 responsibleAccount, TotalTableModelFactory t, Map<Integer, Contract2> contractById) {
    int[] flags = PartitionTableModel.flags();
    boolean isAlreadyRegistered = registry.getAccounts().contains((Object) responsibleAccount);
    if (flags != null) {
      if (isAlreadyRegistered) {
        PartitionTableModel.markerFor(partitionPage, mode).markAccount(responsibleAccount, true);
      }
      // Any update is dropped while the processor reports isProcessing.
      if (processor.isProcessing()) {
        PartitionTableModel.log().trace("Ignore update for destroyed processor {}", processor);
        return;
      }
      // Updates that arrive before every expected snapshot has been counted are dropped.
      if (counter.get() < expected.size()) {
        PartitionTableModel.log().debug("UPDATE is receieved for {}", responsibleAccount);
        return;
      }
      // When the table is being rebuilt, updates for accounts whose portfolio is inactive are
      // skipped.
      if (shouldRefresh && !responsibleAccount.getPortfolio().isActive()) {
        PartitionTableModel.log().debug("UPDATE is receieved for {}", responsibleAccount);
        return;
      }
      // Registration is checked again after the early returns, and this value decides whether a
      // row is added.
      isAlreadyRegistered = registry.getAccounts().contains((Object) responsibleAccount);
    }
      if (isAlreadyRegistered) {
        String name = responsibleAccount.getPortfolio().getName();
        // Searches the page for a group row keyed by this portfolio's name; when flags() is null
        // the search result is not used.
        ModelGroupRow matchedRow = (ModelGroupRow) partitionPage.findRow(new NameMatchFilter(this, name));
        if (flags == null) {
          return;
        }
        // A row is created only when none exists for the name; existing rows are left unchanged.
        if (matchedRow == null) {
          ModelGroupRow row = PartitionTableModel.createGroupRow(partitionPage, responsibleAccount, registry.getRoot());
          if (responsibleAccount.getPortfolio().isFlagged()) {
            // A flagged portfolio's new row defaults to expanded, but an expansion entry already
            // stored for that key is kept.
            if (PartitionTableModel.expansionState(partitionPage).get(row.getKey()) == null) {
              PartitionTableModel.expansionState(partitionPage).put(row.getKey(), Boolean.TRUE);
            }
            PartitionTableModel.addGroupRow(partitionPage, row);
          } else {
            PartitionTableModel.addGroupRow(partitionPage, row);
          }
          partitionPage.fireTableDataChanged();
        }
      }
      PartitionTableModel.log().debug("UPDATE is receieved for {}", responsibleAccount);
    }

  /**
   * Runs on the deferred turn. It resets the active index and highlight, decides whether the
   * account gets a group row, adjusts that row's scope, then attaches the row, binds the registry,
   * fires a data change, refreshes the view and notifies listeners, in that order.
   */
  private void updateRow(PartitionTreeProcessor treeProcessor, Model2 all, boolean shouldRebuildTable, ModelTree models) {
    int[] flags = PartitionTableModel.flags();
    if (flags != null)
    {
      if (treeProcessor.isProcessing())
      {
        PartitionTableModel.log().trace("Ignore update for destroyed processor {}", treeProcessor);
        return;
      }
      PartitionTableModel.setActiveIndex(partitionPage, 0);
    }
    PartitionTableModel.setHighlightColor(partitionPage, (Color) null);
    ModelGroupRow row = null;
    boolean createRow;
    if (flags != null) {
      // A row is built for an untracked or pending account, or for one whose portfolio the
      // registry counts as eligible.
      createRow = !all.isTracked() || all.isPending() || SpecRegistry.instance().isEligible(all.getPortfolio());
    } else {
      createRow = all.isTracked();
    }
    if (createRow) {
      row = PartitionTableModel.getOrCreateRow(partitionPage, all, all);
      if (flags != null) {
        // When not rebuilding and the partition is dirty, the scope becomes the account itself. A
        // read-only portfolio gets EXTENDED_PAIR only if it is eligible and settings allow it,
        // otherwise DEFAULT_PAIR. Any other row keeps the scope getOrCreateRow gave it.
        if (!shouldRebuildTable && row.getPartition().isDirty()) {
          row.setScope(all);
        } else if (all.getPortfolio().isReadOnly()) {
          if (SpecRegistry.instance().isEligible(all.getPortfolio()) && PartitionTableModel.appContext().settings().isAllowed()) {
            row.setScope(new Model2(AccountSpec.EXTENDED_PAIR));
          } else {
            row.setScope(new Model2(AccountSpec.DEFAULT_PAIR));
          }
        }
      } else {
        if (shouldRebuildTable) {
          row.setScope(new Model2(AccountSpec.EXTENDED_PAIR));
        }
        // DEFAULT_PAIR is set last on this path, so it is the scope left on the row.
        row.setScope(new Model2(AccountSpec.DEFAULT_PAIR));
      }
    }
    // row is still null here when no row was built, and attachRow receives that null.
    PartitionTableModel.attachRow(partitionPage, models, all, models.getSelection(), all, row);
    PartitionTableModel.bindRegistry(partitionPage, models);
    partitionPage.fireTableDataChanged();
    partitionPage.refreshView();
    PartitionTableModel.notifyUpdated(partitionPage);
  }
}
