/*
 * Combines several child account summaries into one summary. Outside the aggregated config, the
 * constructor loads the children, either at once through the factory or later through the
 * account-model callback. For groups it keeps one combined SmallGroupContractTrades row per
 * request id in snapshotsById; other summaries build rows on demand from the children's
 * PositionSnapshots. The first update that finds the summary available flips snapshotReceived;
 * until then, tasks passed to runWhenSnapshotReady wait in the queue. The static accessors near
 * the end let the helper tasks reach private members.
 */
package talrenex;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.ClientContext;
import jclient.Contract2;
import jutils.Quantity;
import jutils.StringUtils;
import ia.WriteRecord;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import twslaunch.jutils.CollectionUtils2;
import feature.pnl.ContractPnl;
import feature.pnl.DailyPnLManager;
import feature.pnl.SymbolPnl;
import feature.selector.SelectorHandle;

/**
 * AccountTradingSummary for a group of accounts. Data is based on the
 * underlying children, with references to PositionSnapshots from each
 * individual.
 */
public class SmallGroupTradingSummary extends AccountTradingSummary {

  private static final Logger LOG = LogManager.getLogger(SmallGroupTradingSummary.class);
  /**
   * The account ids given at construction. In aggregated settings, collectSnapshots reads them
   * again.
   */
  private final List<String> accountIds;
  /**
   * A LinkedHashSet, so children keep insertion order and an added duplicate is ignored. It is
   * only touched while holding its own lock.
   */
  private final Collection<AccountTradingSummary> children;
  /**
   * Combined rows keyed by request id. Inserts and copies synchronize on the map;
   * getOrCreateSnapshot first reads without the lock, then checks again under it.
   */
  private final Map<Integer, SmallGroupContractTrades> snapshotsById = new HashMap<>();
  /**
   * Disposed in destroy when it is set.
   */
  private SelectorHandle selectorHandle;

  /**
   * Set to true once, by the first updateSnapshotState call that finds the summary available.
   * Until then, tasks are queued and isPending reports true.
   */
  private final AtomicBoolean snapshotReceived = new AtomicBoolean();
  /**
   * Overwritten on every available update, so it can go back to false. isReady reports this flag.
   */
  private final AtomicBoolean snapshotComplete = new AtomicBoolean();

  /**
   * Create a new SmallGroupTradingSummary.
   *
   * @param client the client context
   * @param spec the account or group spec
   * @param accountIds string account identifiers to include
   */
  SmallGroupTradingSummary(ClientContext client, AccountSpec spec, List<String> accountIds) {
    super(client, spec, false);

    this.accountIds = accountIds;
    // The capacity is sized to the number of ids.
    this.children = new LinkedHashSet<>(accountIds.size());

    // In the aggregated config no children are loaded, so getChildCount is 0 and every loop over
    // copyChildren sees an empty list.
    if (!getClient().getConfig().isAggregated()) {
      loadAccounts(spec, accountIds);
    }

    // This runs after loadAccounts. If the direct-load path has already marked the snapshot
    // received, the task runs at once; otherwise it waits in the queue.
    if (this.isGroup()) {
      runWhenSnapshotReady(new SnapshotReadyTask(this));
    }

    if (LOG.isTraceEnabled()) {
      LOG.trace(String.format("SmallGroupTradingSummary-create: acctOrGroup=%s; accounts=%s",
          spec, accountIds));
    }
  }

  @Override
  public boolean isSingleAccount() {
    return false;
  }

  @Override
  public boolean isIndividual() {
    return !isGroup();
  }

  protected SnapshotManager getManager() {
    return getClient().getAccountSummaryFactory().getManager();
  }

  @Override
  public int getChildCount() {
    // An empty child set gives 0.
    return CollectionUtils2.isEmpty(children) ? 0 : children.size();
  }

  private boolean isSnapshotComplete() {
    return snapshotComplete.get();
  }

  @Override
  public boolean isReady() {
    // Ready means an update marked the snapshot complete; being merely received is not enough.
    return isSnapshotComplete();
  }

  @Override
  public boolean isSummary() {
    return true;
  }

  // ------------------------------------
  // Model
  // -----
  protected void loadAccounts(final AccountSpec acctOrGroup, final List<String> accountIds) {
    AccountSummaryFactory factory = getClient().getAccountSummaryFactory();
    // The model path needs four things: the spec has a model, the master account is non-empty, and
    // the client is live and started. With that path, children arrive through ModelLoadCallback
    // rather than here.
    if (acctOrGroup.hasModel() && StringUtils.nonEmpty(getClient().masterAccount())
        && getClient().isLiveMode() && getClient().isStarted()) {
      String rootName = getClient().masterAccount();
      getClient().getAccountModel()
        .loadModels(rootName, new ModelLoadCallback(this, acctOrGroup, accountIds, factory, rootName));
    } else {
      // Children are added synchronously. The state is then updated with isComplete false, so the
      // summary can count as received but stays not ready until a later update.
      addAccountSummaries(acctOrGroup, accountIds, factory);
      updateSnapshotState(false);
    }
  }

  // -----------------------------
  // Snapshot handling
  // -----------------
  @Override
  public void onForwardUpdate(int snapshotId, double pnlFactor, AccountSpec account, boolean isClose) {
    // Updates for accounts with forwarding turned off are dropped. Others are deferred through
    // runWhenSnapshotReady.
    if (account.isForwardEnabled()) {
      this.runWhenSnapshotReady(new ForwardUpdateTask(this, snapshotId, pnlFactor, account, isClose));
    }
  }

  private void forwardUpdate(int snapshotId, double pnlFactor, AccountSpec account, boolean isClose) {
    // Goes straight to the superclass handling and skips the deferral in the override. Helper
    // tasks reach it through forwardUpdateOf.
    super.onForwardUpdate(snapshotId, pnlFactor, account, isClose);
  }

  private boolean anyChildReady() {
    // The scan stops at the first ready child; with no children the result is false.
    boolean anyReady = false;
    for (AccountTradingSummary child : copyChildren()) {
      if (child.isSnapshotReady()) {
        anyReady = true;
        break;
      }
    }
    return anyReady;
  }

  @Override
  public void runWhenSnapshotReady(Runnable task) {
    // Once the first snapshot has arrived, tasks run synchronously on the caller's thread. Before
    // that they are handed to enqueue.
    if (snapshotReceived.get()) {
      task.run();
      return;
    } else {
      this.enqueue(task);
    }
  }

  private void updateSnapshotState(boolean isComplete) {
    // Each call takes a fresh key from the key service. If the summary is not available for that
    // key, neither flag changes.
    int key = getClient().getKeyService().nextKey();
    if (isAvailable(key)) {
      snapshotComplete.set(isComplete);

      // getAndSet makes onSnapshotReceived fire at most once, even if two calls race.
      if (!snapshotReceived.getAndSet(true))  {
        onSnapshotReceived();
      }
    }
  }

  private void notifyChildren() {
    // Skipped in the aggregated config and for non-groups. For groups, each stored combined row
    // recalculates its P&L.
    if (getClient().getConfig().isAggregated() || !this.isGroup()) {
      return;
    }
    for (TradingSnapshot trades : this.snapshotList()) {
      SmallGroupContractTrades smallGroup = (SmallGroupContractTrades) trades;
      smallGroup.recalcPnl();
    }
  }

  @Override
  public void applyPnl(int quoteKey,
                       Map<Integer, ContractPnl> lastPnl,
                       Map<String, SymbolPnl> symbolPnls,
                       String server,
                       Collection<ContractTrades> changeRecord) {
    super.applyPnl(quoteKey, lastPnl, symbolPnls, server, changeRecord);
    // In the aggregated config, applying P&L also sets readiness: complete when any child is
    // ready.
    if (getClient().getConfig().isAggregated()) {
      updateSnapshotState(anyChildReady());
    }
  }

  // ---------------
  // Accounts
  // --------
  protected void addAccountSummaries(AccountSpec acctOrGroup, final List<String> accountIds,
      AccountSummaryFactory factory) {
    for (String accountId : accountIds) {
      // Each id is paired with the group spec's model name. A null summary is logged and skipped,
      // so there can be fewer children than ids.
      AccountSpec spec = new AccountSpec(accountId, acctOrGroup.getModelName());
      AccountTradingSummary accountSummary = factory.getSummary(spec);

      if (accountSummary == null) {
        LOG.error("Null AccountTradingSummary returned for account " + spec);
        continue;
      }

      accountSummary.setParent(this);
      addChild(accountSummary); 
    }
  }

  private List<PositionSnapshot> collectFilteredSnapshots(int reqId, boolean includeTransient) {
    List<PositionSnapshot> positions = null;
    Collection<AccountTradingSummary> children = copyChildren();
    ClientContext client = getClient();
    for (AccountTradingSummary summary : children) {
      // Children that are not available for a fresh key are skipped.
      int currentKey = client.getKeyService().nextKey();
      if (summary.isAvailable(currentKey)) {
        PositionSnapshot snapshot = (PositionSnapshot) summary.getSnapshot(reqId);
        if (snapshot != null) {
          // A snapshot is included when includeTransient is set, or it is open, or its quantity is
          // zero, or its label is not blank. The checks stop at the first true one. For example,
          // with includeTransient false, a closed snapshot with quantity 5 and a blank label is
          // left out.
          boolean include = includeTransient;
          if (!include) {
            include = snapshot.isOpen();
          }
          if (!include) {
            include = Quantity.isZero(snapshot.getQuantity());
          }
          if (!include) {
            include = !StringUtils.isBlankValue(snapshot.getLabel());
          }
          if (include) {
            if (positions == null) {
              positions = new ArrayList<>(children.size());
            }
            positions.add(snapshot);
          }
        }
      }
    }
    if (positions == null) {
      // The shared empty list from Collections is immutable, so callers cannot add to the result
      // when nothing matched.
      return Collections.<PositionSnapshot>emptyList();
    }
    return positions;
  }

  private List<PositionSnapshot> collectSnapshots(int reqId) {
    List<PositionSnapshot> positions;
    // Outside aggregated settings, this is the filtered collection over the children.
    boolean filter = getClient().getSettings().isAggregated();
    if (!filter) {
      positions = collectFilteredSnapshots(reqId, false);
    } else {
      filter = CollectionUtils2.isEmpty(accountIds);
      if (!filter) {
        positions = new ArrayList<>();
        // In aggregated settings no children are loaded, so each id is looked up through the
        // factory with a spec that has no model name. Results that are not PositionSnapshots are
        // skipped.
        for (String accountId : accountIds) {
          AccountSpec spec = new AccountSpec(accountId);
          TradingSnapshot snapshot = getClient().getAccountSummaryFactory()
            .getSummary(spec)
            .getSnapshot(reqId);
          if (snapshot instanceof PositionSnapshot) {
            positions.add((PositionSnapshot) snapshot);
          }
        }
      } else {
        positions = Collections.<PositionSnapshot>emptyList();
      }
    }
    return positions;
  }

  @Override
  public void reset() {

  }

  @Override
  protected void onTradeUpdate(int key) {
    if (this.isAvailable(key))  {
      // Daily P&L for this summary's own spec is refreshed first. Readiness is then set from
      // whether any child is ready.
      AccountSpec account = this.getSpec();
      DailyPnLManager.refreshPnl(getClient(), account, key, false);
      updateSnapshotState(anyChildReady());
    }

  }

  @Override
  public boolean isPending() {
    // Pending while the superclass is pending, or until the first snapshot has been received.
    return super.isPending() || !snapshotReceived.get();
  }

  @Override
  public void destroy() {
    super.destroy();

    // Each child's parent link is cleared so no child still refers to this summary.
    for (AccountTradingSummary account : copyChildren()) {
      account.setParent(null);
    }

    if (this.selectorHandle != null) {
      this.selectorHandle.dispose();
    }
  }

  /**
   * Returns this summary's own contract, or, when {@link Contract2#isValid}
   * flags that one, the first child contract that it does not flag (else null).
   */
  @Override
  public Contract2 getContract(int id) {
    Contract2 contract = super.getContract(id);
    // Children are tried in insertion order.
    if (Contract2.isValid(contract)) {
      contract = null;
      for (AccountTradingSummary account : copyChildren()) {
        Contract2 accountContract = account.getContract(id);
        if (!Contract2.isValid(accountContract)) {
          contract = accountContract;
          break;
        }
      }
    }

    return contract;
  }

  @Override
  public List<TradingSnapshot> getSnapshots() {
    List<TradingSnapshot> snapshots;
    // Groups return a copy of the combined rows. Other summaries gather every child's snapshots,
    // with no merging of duplicates.
    if (isGroup()) {
      snapshots = snapshotList();
    } else {
      snapshots = new ArrayList<>();
      for (AccountTradingSummary account : copyChildren()) {
        snapshots.addAll(account.getSnapshots());
      }
    }
    return snapshots;
  }

  private List<TradingSnapshot> snapshotList() {
    // The copy is taken under the lock so callers iterate without holding it. The size read before
    // the lock only sets the capacity.
    List<TradingSnapshot> snapshots = new ArrayList<>(snapshotsById.size());
    synchronized (snapshotsById) {
      snapshots.addAll(snapshotsById.values());
    }
    return snapshots;
  }

  @Override
  public List<TradingSnapshot> getSnapshotList(int id) {
    List<TradingSnapshot> result;
    boolean isCombined = isGroup();
    if (isCombined) {
      // For a group, the result is a one-element list whose row is created if missing and enabled.
      // Otherwise each child's snapshot for the id is collected, and nulls are skipped.
      result = StringUtils.asList(new TradingSnapshot[] {getOrCreateSnapshot(id, true, true)});
    } else {
      result = new ArrayList<>();
      for (AccountTradingSummary account : copyChildren()) {
        TradingSnapshot snapshot = account.getSnapshot(id);
        if (snapshot != null) {
          result.add(snapshot);
        }
      }
    }
    return result;
  }

  @Override
  public boolean isAvailable(int key) {
    boolean result;
    boolean isCombo = getClient().getConfig().isAggregated();
    if (isCombo) {
      result = isPending();
    } else {
      // Outside the aggregated config, every child must be available for the key. No children
      // gives true.
      result = true;
      for (AccountTradingSummary account : copyChildren()) {
        if (!account.isAvailable(key)) {
          result = false;
          break;
        }
      }
    }
    return result;
  }

  @Override
  public void refreshSnapshots() {
    List<TradingSnapshot> snapshots = new ArrayList<>();
    // Rows are copied under the lock and updated outside it. Each row gets the mark price of its
    // contract when Contract2.isValid returns false for that contract.
    synchronized (snapshotsById) {
      snapshots.addAll(snapshotsById.values());
    }

    for (TradingSnapshot snapshot : snapshots) {
      Contract2 contract = getContract(snapshot.getId());
      if (!Contract2.isValid(contract)) {
        snapshot.update(contract.getMarketData().getMarkPrice(), true);
      }
    }
  }

  @Override
  public List<ContractTrades> getAllContractTrades() {
    // Holds the stored combined rows only, so a summary that never stored any returns an empty
    // list.
    List<ContractTrades> snapshots = new ArrayList<>();
    synchronized (snapshotsById) {
      snapshots.addAll(snapshotsById.values());
    }
    return snapshots;
  }

  @Override
  public List<TradingSnapshot> getRelevantSnapshots() {
    List<TradingSnapshot> snapshots;
    int key = getClient().getKeyService().nextKey();
    // An unavailable summary returns an empty list. In aggregated settings the stored rows are
    // returned. Otherwise the children's ids are merged in a HashSet, which drops duplicates, and
    // each id is resolved through getSnapshotById, with nulls skipped.
    if (!isAvailable(key)) {
      snapshots = Collections.emptyList();
    } else if (getClient().getSettings().isAggregated()) {
      snapshots = snapshotList();
    } else {
      Set<Integer> reqIds = new HashSet<>();
      for (AccountTradingSummary account : copyChildren()) {
        reqIds.addAll(account.getSnapshotIds());
      }

      snapshots = new ArrayList<>();
      for (Integer id : reqIds) {
        TradingSnapshot snapshot = getSnapshotById(id);
        if (snapshot != null) {
          snapshots.add(snapshot);
        }
      }
    }
    return snapshots;
  }

  /**
   * For a group the snapshot comes from the combined snapshots; otherwise a new
   * one is made when any child holds a matching PositionSnapshot.
   *
   * @return The corresponding snapshot
   */
  @Override
  public TradingSnapshot getSnapshotFor(int reqId, boolean create) {
    TradingSnapshot result;
    boolean isCombined = isGroup();
    if (isCombined) {
      result = getOrCreateSnapshot(reqId, true, create);
    } else {
      result = null;
      List<PositionSnapshot> positions = collectFilteredSnapshots(reqId, false);
      if (!CollectionUtils2.isEmpty(positions)) {
        // This row is not stored in snapshotsById, so each call returns a new object.
        result = new SmallGroupContractTrades(this, reqId, false);
      }
    }
    return result;
  }

  private SmallGroupContractTrades findSnapshot(int reqId, boolean create) {
    SmallGroupContractTrades result;
    boolean isCombined = isGroup();
    if (isCombined) {
      // For groups the row is created and stored if missing, and create decides whether it is
      // enabled. For others, null comes back only when no child matches and create is false;
      // otherwise a new, unstored row is returned. getPositionSnapshot and getContractTrades both
      // pass true.
      result = getOrCreateSnapshot(reqId, create, true);
    } else {
      List<PositionSnapshot> positions = collectFilteredSnapshots(reqId, false);
      if (CollectionUtils2.isEmpty(positions) && !create) {
        result = null;
      } else {
        result = new SmallGroupContractTrades(this, reqId, create);
      }
    }
    return result;
  }

  private SmallGroupContractTrades getOrCreateSnapshot(int reqId, boolean create, boolean cumulative) {
    // The first lookup has no lock. On a miss, the map is checked again under the lock, and a row
    // is inserted only when cumulative is true. For example, getSnapshotFor(7, false) on a group
    // stores a new row for 7 that is not enabled.
    SmallGroupContractTrades result = snapshotsById.get(reqId);
    if (result == null) {
      synchronized (snapshotsById) {
        result = snapshotsById.get(reqId);
        if (cumulative && result == null) {
          result = new SmallGroupContractTrades(this, reqId, create);
          snapshotsById.put(reqId, result);
        }
      }
    }

    if (result != null) {
      if (create) {
        SmallGroupContractTrades.setEnabledOf(result, create);
      }

      // For non-groups, a row that is neither flat nor isEnabled2 is hidden by returning null.
      if (!isGroup() && !SmallGroupContractTrades.isFlatOf(result)) {
        if (!result.isEnabled2()) {
          result = null;
        }
      }
    }

    return result;
  }

  @Override
  public TradingSnapshot getPositionSnapshot(int reqId) {
    return findSnapshot(reqId, true);
  }

  @Override
  public TradingSnapshot getSnapshot(int reqId) {
    return getOrCreateSnapshot(reqId, true, true);
  }

  @Override
  public ContractTrades getContractTrades(int reqId) {
    return findSnapshot(reqId, true);
  }

  @Override
  public TradingSnapshot getOrderSnapshot(int reqId) {
    return getOrCreateSnapshot(reqId, true, true);
  }

  @Override
  protected TradingSnapshot createSnapshot(int snapshotId) {
    // Rows come from getOrCreateSnapshot, so this path reports a failure through StringUtils.fail.
    StringUtils.fail("This should never call");
    return null;
  }

  @Override
  public Set<Integer> getSnapshotIds() {
    Set<Integer> ids = super.getSnapshotIds();
    if (getClient().getConfig().isAggregated()) {
      // In the aggregated config this returns the map's live key view rather than a copy. It
      // changes as rows are added.
      ids = snapshotsById.keySet();
    }

    return ids;
  }

  @Override
  public void rename(String newName) {
    // Renaming is not supported here; StringUtils.fail is called.
    StringUtils.fail("This should never call");
  }

  @Override
  public void applyAppendRecord(WriteRecord writeRecord) {
    // The record is appended to every row that getSnapshots returns.
    for (TradingSnapshot snapshot : getSnapshots()) {
      ((SmallGroupContractTrades) snapshot).appendRecord(writeRecord);
    }
  }

  private Collection<AccountTradingSummary> copyChildren() {
    ArrayList<AccountTradingSummary> summaries;
    synchronized (children) {
      // A copy is taken under the lock, so callers can iterate without the lock while addChild or
      // clearChildren run.
      summaries = new ArrayList<>(children);
    }
    return summaries;
  }

  private void clearChildren()  {
    synchronized (children) {
      children.clear();
    }
  }

  private boolean addChild(AccountTradingSummary child)  {
    boolean result;
    synchronized (children) {
      // A duplicate child leaves the set unchanged and returns false, and then no listeners are
      // added.
      result = children.add(child);
    }

    if (!getClient().getConfig().isAggregated() && result) {
      // Outside the aggregated config, a new child gets the change listener only when it is not
      // pending, and the ready listener only if it has none yet. Both are added outside the lock.
      if (!child.isPending()) {
        child.addListener(childListener);
      }
      if (!child.hasReadyListener()) {
        child.addReadyListener(childListener);
      }
    }

    return result;
  }

  /**
   * One instance is shared by all children. Field initializers run before the constructor body, so
   * it already exists when loadAccounts calls addChild.
   */
  private final Runnable childListener = new ChildListener(this);

  public boolean allAccountSummaries() {
    Collection<AccountTradingSummary> summaries = copyChildren();
    boolean isAll = CollectionUtils2.isEmpty(summaries);
    // An empty child set gives false. Otherwise the result is true only when every child is a
    // single account.
    isAll = isAll ? false
        : summaries.stream()
          .allMatch(SmallGroupTradingSummary::isAccountSummary);
    return isAll;
  }

  private static boolean isAccountSummary(AccountTradingSummary summary)  {
    return summary.isSingleAccount();
  }

  // Accessors used by the helper tasks of this summary.
  static void notifyChildrenOf(SmallGroupTradingSummary summary) {
    summary.notifyChildren();
  }

  static boolean addSummary(SmallGroupTradingSummary summary, AccountTradingSummary child) {
    return summary.addChild(child);
  }

  static void setModelsLoaded(SmallGroupTradingSummary summary, boolean isComplete) {
    // The model-load callback reports completion through this and the same snapshot-state update.
    summary.updateSnapshotState(isComplete);
  }

  static void forwardUpdateOf(SmallGroupTradingSummary summary, int snapshotId, double pnlFactor,
      AccountSpec account, boolean isClose) {
    summary.forwardUpdate(snapshotId, pnlFactor, account, isClose);
  }

  static List<PositionSnapshot> getAccountTrades(SmallGroupTradingSummary summary, int reqId,
      boolean includeTransient) {
    return summary.collectFilteredSnapshots(reqId, includeTransient);
  }

  static boolean isSnapshotCompleteOf(SmallGroupTradingSummary summary) {
    return summary.isSnapshotComplete();
  }

  static List<PositionSnapshot> getGroupedTrades(SmallGroupTradingSummary summary, int reqId) {
    return summary.collectSnapshots(reqId);
  }

  static Logger getLog() {
    return LOG;
  }

  /** Whether the summary stands for several accounts at once, as its spec says. */
  static boolean isMultiAccount(SmallGroupTradingSummary summary) {
    return summary.getSpec().isMultiAccount();
  }

  /** A row's P&L was rebuilt: listeners hear that the group's totals changed. */
  void updateTotals() {
    // Listeners are told through fireChanged.
    fireChanged();
  }

}
