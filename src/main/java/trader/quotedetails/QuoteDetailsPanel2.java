/*
 * Supplies the quote details rows with spread scanner values for the shown contract and keeps the
 * snapshot view of its market data. Setting a contract clears the price and statistics caches and
 * then, directly or through callbacks registered on contract details, subscribes the statistics
 * service, the price cache and either the clearing rule check or the scan feed, each given
 * refreshRows as its callback. The cell getters read these holders: the feed for price and price
 * change, the price cache for distribution figures, the statistics service for metrics and
 * strategy values. Snapshot state lives in topView and lastSnapshotTime, set by
 * addSnapshotObserver and requestSnapshot, checked by shouldRefresh and cleared by
 * removeSnapshotObserver.
 */
package trader.quotedetails;

import feature.spreadscanner.ScanMetrics;
import feature.spreadscanner.SpreadScanItem;
import feature.spreadscanner.SpreadScannerRequestField.StrategyAggression;
import feature.spreadscanner.filter.ProbBasisFilterPanel.ProbBasisFilterType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.RowRenderer;
import jclient.TopView;
import jclient.record.ITopOrSnapshotObserver;
import jclient.record.SnapshotDataPermissions;
import jclient.record.SnapshotObserver;

import jcolumn.TickerColumn;

import jalrorio.ComboDefinition;

import jfix.ScanFilter;
import jfix.ScanResponse;

import veldaren.table.sparse.OrderEntryTable;
import veldaren.table.sparse.SparseConstants;
import veldaren.table.sparse.SparseDataModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class QuoteDetailsPanel2 
  extends SparseConstants 
  implements QuoteDetailsObserver, CellValueCalculator {
  
  private static final Logger LOGGER =
      LogManager.getLogger(QuoteDetailsPanel2.class);
  
  /**
   * Scan feed for the traded contract; its response yields the price and price change, and only
   * destroy tears it down.
   */
  private final SpreadScanner feed = new SpreadScanner();
  /**
   * Price distribution cache, cleared when a contract is set with the spread scanner enabled and
   * on destroy.
   */
  private final SpreadScannerHolder priceCache = new SpreadScannerHolder();
  /**
   * Statistics service for metrics, strategy values, aggression and expected value or return;
   * cleared together with the price cache.
   */
  private final SpreadScannerService stats = new SpreadScannerService();
  /**
   * Scan mode passed to each subscription and reported by both getMode and getScanSize.
   */
  private int mode = 1;
  /**
   * Filter given to the feed subscription and returned as the subscription details; null until
   * setFilter is called.
   */
  private ScanFilter filter;
  /**
   * Set only while a snapshot observer is attached; while set it overrides the view the superclass
   * would report.
   */
  private TopView topView;
  /**
   * Tick time stored when a snapshot was requested; 0 means none is pending.
   */
  private long lastSnapshotTime = 0L;
  
  public QuoteDetailsPanel2(final SparseDataModel dataModel,
      final OrderEntryTable orderEntryTable) {
    super(dataModel, orderEntryTable);
  }
  
  @Override
  protected RowRenderer createRowRenderer() {
    return new QuoteDetailsRowRenderer(this);
  }
  
  @Override
  public boolean isEditable() {
    return false;
  }
  
  @Override
  public void setContract(final Contract2 contract) {
    super.setContract(contract);
    
    if (getClient().getFeatures().isSpreadScannerEnabled()) {
      // Price and statistics subscriptions of the previous contract are dropped before any new
      // ones are made.
      destroyCaches();
      
      // An incomplete contract is handed to a callback on its details and nothing is subscribed
      // now.
      if (contract.isIncomplete()) {
        contract.getDetails().whenLoaded(
            new SpreadSubscribeCallback(this, contract));
        return;
      }
      
      // Only combos are scanned; a single contract keeps the cleared caches.
      if (!contract.isCombo()) {
        return;
      }
      
      final ComboDefinition combo = contract.getComboDefinition();
      // A synthetic leg's contract is used directly, with no wait for details.
      if (combo.hasSyntheticLeg()) {
        updateSpreadScanner(contract,
            combo.getSyntheticLeg().getContract());
        return;
      }
      
      // Otherwise subscription waits on the details of leg 0.
      combo
      .getLeg(0)
      .getContract()
      .getDetails()
      .whenLoaded(new UnderlyingSubscribeCallback(this, contract));
    }
  }
  
  /**
   * For a combo the statistics service gets its leg 0 contract as third argument; a plain contract
   * passes itself.
   */
  private void updateSpreadScanner(Contract2 underlying, Contract2 synthetic) {
    if (getClient().getFeatures().isSpreadStatisticsEnabled()) {
      Contract2 combo = underlying.isCombo() ? underlying.getComboDefinition()
          .getLeg(0).getContract() : underlying;
      stats.subscribe(synthetic, underlying, combo, mode, this::refreshRows);
    }
    
    updateDetails(synthetic, underlying);
  }
  
  /**
   * When clearing rules apply (feature on, client not restricted, second argument not a combo) the
   * rule request is sent and the feed is not subscribed here; otherwise the feed subscribes with
   * the current mode and filter.
   */
  private void updateDetails(final Contract2 underlying, final Contract2 synthetic) {
    priceCache.subscribe(underlying, synthetic, mode, this::refreshRows);
    
    if (getClient().getFeatures().isClearingRulesEnabled() && !getClient().isRestricted() &&
        !synthetic.isCombo()) {
      getClient().getServices().getClearingRules().request(synthetic, 
          new ClearingRuleCallback(this, synthetic));
      return;
    }
    
    feed.subscribe(synthetic, mode, filter, this::refreshRows);
  }
  
  @Override
  public void destroy(final int rowIndex) {
    super.destroy(rowIndex);
    
    // Only logs the unexpected index; teardown is the same for any index.
    if (rowIndex != -1) {
      LOGGER.info("Destoy with rowIndex ={}, is expected {}",
          rowIndex, -1);
    }
    
    // Unlike setContract, destroy also tears down the feed.
    destroyCaches();
    
    feed.destroy();
  }
  
  private void destroyCaches() {
    priceCache.destroy();
    stats.destroy();
  }
  
  @Override
  public TopView getTopView() {
    if (topView != null) {
      return topView;
    }
    
    return super.getTopView();
  }
  
  @Override
  public TopView getTopViewFor(final Contract2 contract) {
    if (topView != null) {
      return topView;
    }
    
    return super.getTopViewFor(contract);
  }

  @Override
  public void requestSnapshot() {
    // Acts only with a contract and while the snapshot view is on.
    if (!Contract2.isNull(getContract()) &&
        topView == TopView.REGULAR_OR_SNAPSHOT) {
      final Contract2 contract = getContract();
      
      // When the manager's check returns false, the tick time is stored before the request so
      // shouldRefresh can tell whether a tick has arrived since; rows refresh right after.
      if (!QuoteDetailsWindowManager.isSnapshotRequestAllowed(
          contract)) {
        lastSnapshotTime = getTickTime(); 
        getContract().getSnapshotSource().requestSnapshot(
            ITopOrSnapshotObserver
            .SnapshotRequestSource.QUOTE_DETAILS);
        refreshRows();
      }
    }
  }

  @Override
  public boolean shouldRefresh() {
    boolean result;
    
    // E.g. stored 1500 and current 1500 gives true; current 1600 gives false, and any false result
    // resets the stored time to 0.
    if (topView == TopView.REGULAR_OR_SNAPSHOT) {
      long tickTime = getTickTime();

      result = tickTime==lastSnapshotTime;
    } else {
      result = false;
    }

    if (!result) {
      lastSnapshotTime = 0;
    }
    
    return result;
  }
  
  /**
   * Gives 0 when there is no contract or its market data is empty.
   */
  private long getTickTime() {
    final InstrumentState state = Contract2.isNull(getContract()) ? null : getContract().getMarketData();
    if (InstrumentState.isEmpty(state)) {
      return 0;
    } else {
      return state.getTickTime();
    }
  }

  /**
   * Switches to the snapshot view even with no contract; the observer is registered only on an
   * existing contract's snapshot source.
   */
  @Override
  public void addSnapshotObserver(final SnapshotObserver data) {
    topView = TopView.REGULAR_OR_SNAPSHOT;
    
    if (!Contract2.isNull(getContract())) {
      getContract().getSnapshotSource()
      .addObserver(data, 
          6);
    }
  }
  
  public boolean isSnapshotActive() {
    // Needs a non-null, valid contract with snapshot permission and the view from getTopView to be
    // the snapshot one.
    boolean isSnapshot =
        !Contract2.isNull(getContract()) &&
        Contract2.isValid(getContract()) &&
        SnapshotDataPermissions.isSnapshot(
            getClient().getPermissions().getSnapshotPermissions(getContract()));
    
    return isSnapshot &&
        getTopView() == TopView.REGULAR_OR_SNAPSHOT;
  }
  
  @Override
  public void removeSnapshotObserver(final SnapshotObserver data) {
    // Without the snapshot view this does nothing; otherwise it leaves the view, forgets the
    // stored tick time and detaches the observer.
    if (topView == TopView.REGULAR_OR_SNAPSHOT) {
      topView = null;
      lastSnapshotTime = 0L;
      
      final Contract2 contract = getContract();
      if (!Contract2.isNull(contract)) {
        getContract().getSnapshotSource().removeObserver(data);
      }
    }
  }
  
  @Override
  public ScanMetrics getScanMetrics() {
    return stats.getMetrics();
  }
  
  @Override
  public Color getRowColor() {
    return null;
  }
  
  @Override
  public ScanResponse getScanResponse() {
    return feed.getResponse();
  }
  
  @Override
  public SpreadScanItem getScanItem() {
    return null;
  }
  
  @Override
  public double[] getStrategyValues() {
    return stats.getStrategyValues();
  }
  
  @Override
  public int getRank() {return 0;}
  
  @Override
  public StrategyAggression getStrategyAggression() {
    return stats.getAggression();
  }
  
  /**
   * Expected value and return are computed by the statistics service at the feed's current price.
   */
  @Override
  public double getExpectedValue() {
    return stats.getExpectedValue(getPrice());
  }

  @Override
  public double getPrice() {
    return ScanMetrics.getPrice(getScanResponse());
  }
  
  /**
   * Greeks, implied volatility, volume, open interest and probability are fixed at 0 for these
   * rows.
   */
  @Override
  public double getDelta() {
    return 0;
  }
  
  @Override
  public double getGamma() {
    return 0;
  }
  
  @Override
  public double getTheta() {
    return 0;
  }
  
  @Override
  public double getVega() {
    return 0;
  }
  
  @Override
  public double getImpliedVolatility() {
    return 0;
  }

  @Override
  public double getPriceChange() {
    return ScanMetrics.getPriceChange(getScanResponse());
  }
  
  /**
   * Percentile and z-score place the feed's current price within the cached distribution.
   */
  @Override
  public double getPricePercentile() {
    return priceCache.getPercentile(getPrice());
  }
  
  @Override
  public double getMeanPrice() {
    return priceCache.getMean();
  }

  @Override
  public double getPriceZScore() {
    return priceCache.getZScore(getPrice());
  }

  @Override
  public double getPriceStdDev() {
    return priceCache.getStdDev();
  }

  @Override
  public double getMinPrice() {
    return priceCache.getMin();
  }

  @Override
  public double getMaxPrice() {
    return priceCache.getMax();
  }
  
  @Override
  public double getMedianPrice() {
    return priceCache.getMedian();
  }

  @Override
  public double getLowerQuartilePrice() {
    return priceCache.getLowerQuartile();
  }
  
  @Override
  public double getUpperQuartilePrice() {
    return priceCache.getUpperQuartile();
  }

  @Override
  public double getVolume() {
    return 0.0;
  }

  @Override
  public double getOpenInterest() {
    return 0.0;
  }
  
  @Override
  public double getExpectedReturn() {
    return stats.getExpectedReturn(getPrice());
  }
  
  @Override
  public double getProbability() {
    return 0.0;
  }
  
  @Override
  public int getMode() {
    return mode;
  }
  
  @Override
  public Font getRowFont(final Component comp) {
    return null;
  }
  
  @Override
  public ProbBasisFilterType
  getProbBasisFilterType() {
    return ProbBasisFilterType.MARKET_IMPLIED;
  }
  
  /**
   * Read only by later subscriptions; existing ones keep the mode they were given.
   */
  public void setMode(int mode) {
    this.mode = mode;
  }
  
  public void setFilter(ScanFilter filter) {
    this.filter = filter;
  }

  /** The clearing rule check scans with the feed, the mode and the filter, and refreshes the rows. */
  @Override
  public SpreadScanner getSpreadScanner() { return feed; }

  @Override
  public int getScanSize() { return mode; }

  @Override
  public jfix.SubscriptionDetails getSubscriptionDetails() { return filter; }

  @Override
  public void refreshScan() { refreshRows(); }

  @Override
  public SparseDataModel getDataModel() {
    return getSparseDataModel();
  }

  /**
   * Package-level accessors that let other classes in this package reach the private subscription
   * path, the logger and the scan state.
   */
  static void updateSpreadScannerOf(QuoteDetailsPanel2 panel, Contract2 underlying, Contract2 synthetic) {
    panel.updateSpreadScanner(underlying, synthetic);
  }

  static Logger getLog() {
    return LOGGER;
  }

  static int getModeOf(QuoteDetailsPanel2 panel) {
    return panel.mode;
  }

  static ScanFilter getFilterOf(QuoteDetailsPanel2 panel) {
    return panel.filter;
  }

  static SpreadScanner getFeedOf(QuoteDetailsPanel2 panel) {
    return panel.feed;
  }
}
