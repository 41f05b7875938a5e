/*
 * Builds scanner requests that look for contracts comparable to a given one, then turns the
 * results into peer lists, ready scanner content, or per-column low/median/high ranges for quote
 * details. A contract is routed by its kind (futures, futures options, options and warrants on a
 * stock-like underlying, other derivatives, and several bond kinds) to a content builder. The
 * option and bond routes first fetch market columns such as yields, ratings or fee rate through
 * BatchFetch, and build filter ranges from those values once a CompletableFuture completes.
 * List-style requests start an ActiveScan registered under an id from a shared counter, while
 * content-style requests hand the content, with its resolved scanner instrument, straight to the
 * caller. Histogram answers per column are turned into value maps after a deferred hand-off, and
 * the scan ids, the active-scan map and the cached instrument list are reached by task classes
 * through package-level static accessors.
 */
package feature.quotedetails.data;

import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.log.LogWriter;

import feature.company.ratios.RatingInfo;
import feature.company.ratios.RatingsProvider;
import feature.company.ratios.RatingsSource;
import feature.formatter.NumberFormatter3;
import feature.multifetcher.ColumnValue;
import feature.quotedetails.QuoteDetailKeys;
import feature.quotedetails.manager.ColumnMapCallback;
import feature.quotedetails.manager.ContentCallback;
import feature.quotedetails.manager.ListCallback;
import feature.quotedetails.model.QuoteValue;
import feature.quotedetails.model.ValueRange;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.ColumnFilter;
import jfix.RequestBase;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;
import jsecdef.SecdefResponse;

import belvalio.ScannerContent;

import jutils.DateUtils;
import jutils.StringUtils;
import jutils.TimeFormat;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import scanner.ActiveScan;
import scanner.AdvancedFilter;
import scanner.Instrument;
import scanner.InstrumentList;
import scanner.LocationTree;
import scanner.ScanParameterResponse;
import scanner.ScanParametersContext;
import scanner.ScanType;
import scanner.filter.AbstractFilter;
import scanner.histogram.ScanHistogramResponse;
import scanner.sidecar.ScanParameterService;
import scanner.similarproducts.SimilarProductsScan;
import scanner.similarproducts.SimilarProductsService;

import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils2;

/**
 * Finds contracts similar to a given one through scanner requests and requests histogram data for them.
 */
public class SimilarContractsFetcher {

   private static final Logger    log                                  = LogManager.getLogger(SimilarContractsFetcher.class);

   /**
    * Codes of scanner filters written into AdvancedFilter; each Above/Below pair bounds one value
    * from both sides, and the public codes can also be read by other classes.
    */
   private static final String    filterProdCatIs                      = "prodCatIs";
   private static final String    filterIndustryLike                   = "industryLike";
   private static final String    filterFeeRateAbove                   = "feeRateAbove";
   private static final String    filterFeeRateBelow                   = "feeRateBelow";
   private static final String    filterHasOptionsIs                   = "hasOptionsIs";
   private static final String    filterUnshortableIs                  = "unshortableIs";
   public static final String     filterMarketCapAbove                 = "marketCapAbove1e6";
   public static final String     filterMarketCapBelow                 = "marketCapBelow1e6";
   private static final String    filterBondValidNetBidOrAskOnly       = "bondValidNetBidOrAskOnly";
   private static final String    filterBondStructRelated              = "bondStructRelated";
   private static final String    filterBondNetYieldAbove              = "bondNetBidOrAskYieldAbove";
   private static final String    filterBondNetYieldBelow              = "bondNetBidOrAskYieldBelow";
   public static final String     filterSpRatingAbove                  = "spRatingAbove";
   public static final String     filterSpRatingBelow                  = "spRatingBelow";
   public static final String     filterMaturityDateAbove              = "maturityDateAbove";
   public static final String     filterMaturityDateBelow              = "maturityDateBelow";
   public static final String     filterMoodyRatingAbove               = "moodyRatingAbove";
   public static final String     filterMoodyRatingBelow               = "moodyRatingBelow";
   private static final String    filterBondAssetSubTypeLike           = "bondAssetSubTypeLike";
   private static final String    filterBondVarCouponRateIs            = "bondVarCouponRateIs";
   private static final String    filterIssuerCountryIs                = "issuerCountryIs";
   public static final String     filterAvgOptVolumeAbove              = "avgOptVolumeAbove";
   public static final String     filterCouponRateAbove                = "couponRateAbove";
   public static final String     filterCouponRateBelow                = "couponRateBelow";
   public static final String     filterExcludeConvertible             = "excludeConvertible";
   public static final  String    filterVolumeAbove                    = "volumeAbove";
   public static final  String    filterPriceAbove                    = "priceAbove";
   public static final  String    filterPriceBelow                    = "priceBelow";
   /**
    * One shared yyyyMMdd format both parses a bond's expiry in addMaturityFilter and formats the
    * maturity bounds written into the filter.
    */
   public static final SimpleDateFormat dateFormat              = new TimeFormat("yyyyMMdd");

   /**
    * Buffers added on both sides of a fetched value: the half and quarter spreads widen yield
    * ranges, and the double spread widens the fee-rate range after the fee is scaled by 100.
    */
   private static final double    halfSpread                           = 0.5;
   private static final double    quarterSpread                        = 0.25;
   private static final double    doubleSpread                         = 2.0;
   /**
    * Month windows for addMaturityFilter; a window of 12 gives bounds from 24 months before to 12
    * months after maturity.
    */
   private static final int       maturityWindowMonths                 = 12;
   private static final int       shortMaturityWindowMonths            = 6;
   private static final String    sameCapTag                           = "Same Cap";
   /**
    * Compared with the issuer country; a government bond from any other country takes the non-US
    * branch.
    */
   private static final String    usCountryCode                        = "US";
   /**
    * Compared with the contract symbol, not its exchange, to pick out the treasury case.
    */
   private static final String    usTreasuryExchange                   = "US-T";
   /**
    * Asset type that selects the CD branch, which is tested ahead of the corporate bond test in
    * every routing method here.
    */
   private static final String    cdsTypeName                          = "CDs";
   /**
    * A bond whose asset type equals notesType is filtered by this sub-type; any other bond uses
    * its security type name.
    */
   private static final String    noteSubType                          = "Note";
   private static final String    notesType                            = "Notes";

   /**
    * A similar-products scan with this scan type code is run as TOP_TRADE_COUNT instead.
    */
   private static final String    topTradeRateCode                     = "TOP_TRADE_RATE";

   // scale factors applied to histogram values, by column id
   private static final Map<Integer,Integer> multiplierById           = Collections.singletonMap(604, 10000);

   /**
    * Scans started by startScan, keyed by their id so cancelScan can find and stop them; the map
    * is wrapped with Collections.synchronizedMap and is also handed out through getActiveScans.
    */
   private Map<Integer,ActiveScan> activeScans                        = Collections.synchronizedMap( new HashMap<>());
   /**
    * Next scan id; it is read and incremented only while holding this fetcher's monitor, in
    * startScan and in nextScanId, so the two never hand out the same id.
    */
   private int                    scanCounter;

   /**
    * Loaded from the scanner manager on first use in deliverContent, and replaceable through
    * setInstrumentList.
    */
   private InstrumentList         instrumentList;

   /**
    * Currency groups that qualifySymbol maps to the EU, HK and NA suffixes; membership in the EU
    * group also turns a warrant into WAR.EU.
    */
   private static final List<String> euCurrencies                     = Arrays.asList("EUR", "GBP", "CHF", "SEK", "NOK");
   private static final List<String> hkCurrencies                    = Arrays.asList("HKD", "JPY", "AUD", "INR");
   private static final List<String> naCurrencies                    = Arrays.asList("CAD", "MXN");

   /**
    * Both accessors look the client up on each call rather than keeping it in a field.
    */
   private static final ClientContext getClient()                          { return ClientContext.instance(); }
   private static final SimilarProductsService getSimilarScanner()         { return getClient().getScanner().getSimilarProductsService(); }

   /**
    * The three request methods only submit a task to the similar-products service and return;
    * results reach the given callback from that task.
    */
   public void fetchSimilarProducts(Contract2 contract, QuoteCallback callback)  { getSimilarScanner().submit(new QuoteFetchTask(this, callback, contract)); }
   public void requestByColumn(Contract2 contract, int columnId,
         ListCallback callback)                                           { getSimilarScanner().submit(new ColumnFetchTask(this, columnId, contract, callback)); }
   public void requestByColumnCallback(Contract2 contract, int columnId,
         ContentCallback callback)                                        { getSimilarScanner().submit(new ColumnCallbackTask(this, columnId, contract, callback)); }

   /**
    * Routes a contract to the scan that suits its kind and reports the found contracts through
    * callback. Branches are tested in order and the first match wins, so a future never reaches
    * the generic derivative test. The option, warrant and bond branches first fetch market columns
    * asynchronously and start the scan only when the future completes. An invalid contract, or one
    * matching no branch, returns without calling callback.
    */
   public void dispatchByInstrumentType(Contract2 contract, boolean filterNetBidOrAskOnly,
                                        ListCallback callback) {
      if (Contract2.isInvalid(contract)) {
         return;
      }
      // Futures are compared within their product category; the result is narrowed by filterNearby
      // to at most 3 contracts of the same expiry month.
      if (contract.isFuture() || contract.isSingleStockFuture()) {
         startScan(contract, buildProdCatContent(contract), true, dates -> deliverResult(callback, contract, dates));
         return;
      }
      // Futures options on a non-index, non-synthetic underlying use the product category filter
      // plus the contract id.
      if (contract.getSecType() == ColumnFilter.FOP && contract.getUnderlying() != null
            && contract.getUnderlying().getSecType() != ColumnFilter.IND && !contract.getUnderlying().isSynthetic()) {
         startScan(contract, buildProdCatContentWithCount(contract), true, callback);
         return;
      }
      // Options and warrants on such an underlying are matched through the underlying: its
      // industry, market cap and fee rate build the filter, the scan runs on the underlying, and
      // fetchClosestPeers then picks comparable derivatives on the peers found.
      if ((contract.getSecType() == ColumnFilter.OPT || contract.getSecType() == ColumnFilter.IOPT || contract.getSecType() == ColumnFilter.WAR)
            && contract.getUnderlying() != null && contract.getUnderlying().getSecType() != ColumnFilter.IND
            && !contract.getUnderlying().isSynthetic()) {
         fetchFutureContent(contract.getUnderlying()).whenComplete((content, error) -> onRetryReady(contract, callback, content, error));
         return;
      }
      // Any other derivative with an underlying uses the product category filter; here it is built
      // from the contract itself, whereas the content variant builds it from the underlying.
      if (contract.isDerivative() && contract.hasUnderlying()) {
         startScan(contract, buildProdCatContentWithSize(contract), true, callback);
         return;
      }
      // For CDs the scan is bounded by yield, a 6 month maturity window and industry, without a
      // rating filter.
      if (StringUtils.isEqual(contract.getDetails().getAssetType(), cdsTypeName)) {
         fetchBondContentBasic(contract, filterNetBidOrAskOnly).whenComplete((content, error) -> onBondReadyAlt(contract, filterNetBidOrAskOnly, callback, content, error));
         return;
      }
      // Corporate bonds get the fullest filter: yield, rating, 12 month maturity window, industry
      // and the struct-related flag.
      if (Contract2.isCorporateBond(contract)) {
         fetchBondContentAll(contract, filterNetBidOrAskOnly).whenComplete((content, error) -> onBondReadyFull(contract, filterNetBidOrAskOnly, callback, content, error));
         return;
      }
      // Municipal bonds use yield, rating and maturity, without industry or the struct-related
      // flag.
      if (contract.isMunicipalBond()) {
         fetchBondContentAlt(contract, filterNetBidOrAskOnly).whenComplete((content, error) -> onBondReady(contract, filterNetBidOrAskOnly, callback, content, error));
         return;
      }
      // Agency bonds are built without fetching market columns and scanned at once.
      if (contract.getDetails().isAgency()) {
         startScan(contract, buildBondContentNoFilter(contract), true, callback);
         return;
      }
      if (StringUtils.isEqual(contract.getSymbol(), usTreasuryExchange)) {
         // The caller's flag reaches startScan here, in the non-US branch and in the CD, corporate
         // and municipal branches; the other branches pass true.
         startScan(contract, buildBondContent(contract, filterNetBidOrAskOnly), filterNetBidOrAskOnly, callback);
         return;
      }
      // Non-US government bonds are scanned with their issuer country; a contract that fails this
      // last test ends without a callback.
      if (Contract2.isGovernmentBond(contract) && !StringUtils.isEqual(contract.getDetails().getIssuerCountry(), usCountryCode)) {
         startScan(contract, buildBondContentNonUS(contract, filterNetBidOrAskOnly), filterNetBidOrAskOnly, callback);
      }
   }

   /**
    * Looks up, for up to 3 candidates whose symbol differs from origin's, a derivative matching
    * origin's type, currency, trading class and multiplier, and collects the chosen contracts in a
    * PeerCollector that reports to callback. Example: 5 candidates of which 4 differ in symbol
    * give 3 requests and a collector sized 3. With no such candidate nothing is requested and
    * callback is not called.
    */
   private void fetchClosestPeers(List<Contract2> candidates, Contract2 origin, ListCallback callback) {
      List<Contract2> within = candidates.stream().filter(candidate -> sameExchange(origin, candidate)).limit(3).collect(Collectors.toList());
      if (!CollectionUtils2.isEmpty((Collection) within)) {
         // The expected count equals the number of requests that can be sent, at most 3.
         PeerCollector peers = new PeerCollector(Math.min(within.size(), 3), callback, null);
         for (Contract2 peer : within) {
            // Once the collector reports completion no further requests are sent.
            if (PeerCollector.isComplete(peers)) {
               return;
            }
            // Only the symbol comes from the peer; every other request field is copied from
            // origin, so the lookup asks for the origin's kind of derivative on the peer.
            RequestBase request = RequestBase.create(peer.getSymbol(), origin.getSecType(), origin.getCurrency(), 0);
            request.setTradingClass(origin.getTradingClass());
            request.setMultiplier(origin.getMultiplier());
            // Each response is handled by processFilteredPeers, which narrows it to the expiry
            // closest to origin's.
            getClient().symbolUtils().sendRequest(request, response -> processFilteredPeers(origin, peers, response));
         }
      }
   }

   // picks the expiry closest to the given one; an expiry that is not a number is returned unchanged
   private String closestExpiry(OrderBatch entries, String expiry) {
      Integer target;
      try {
         target = Integer.valueOf(expiry);
      } catch (NumberFormatException e) {
         return expiry;
      }
      // Each entry's expiry is compared by absolute numeric difference from the target;
      // compareToColumn never returns 0, so on a tie min keeps the later entry. Example: target
      // 20240315 with entries 20240301 and 20240322 gives differences 14 and 7, so 20240322 wins.
      Optional<String> closest = entries.stream().map(SimilarContractsFetcher::getDateString)
            .min((first, second) -> compareToColumn(target, first, second));
      // An empty batch gives null; processFilteredPeers then finds no matching entries and records
      // a null answer.
      if (!closest.isPresent()) {
         return null;
      }
      return closest.get();
   }

   /**
    * Same routing as dispatchByInstrumentType, but hands back the built ScannerContent through
    * callback instead of running a scan. Here the municipal test comes before the CD test, and
    * every bond builder is called with true for filterNetBidOrAskOnly. An invalid or unmatched
    * contract gets no callback.
    */
   public void dispatchByInstrumentTypeCallback(Contract2 contract,
         ContentCallback callback) {
      if (Contract2.isInvalid(contract)) {
         return;
      }
      if (contract.isFuture() || contract.isSingleStockFuture()) {
         deliverContent(contract, callback, buildProdCatContent(contract));
         return;
      }
      if (contract.getSecType() == ColumnFilter.FOP && contract.getUnderlying() != null
            && contract.getUnderlying().getSecType() != ColumnFilter.IND && !contract.getUnderlying().isSynthetic()) {
         deliverContent(contract, callback, buildProdCatContentWithCount(contract));
         return;
      }
      if ((contract.getSecType() == ColumnFilter.OPT || contract.getSecType() == ColumnFilter.IOPT || contract.getSecType() == ColumnFilter.WAR)
            && contract.getUnderlying() != null && contract.getUnderlying().getSecType() != ColumnFilter.IND
            && !contract.getUnderlying().isSynthetic()) {
         fetchFutureContent(contract.getUnderlying()).whenComplete((content, error) -> onContentReadyAlt(contract, callback, content, error));
         return;
      }
      if (contract.isDerivative() && contract.hasUnderlying()) {
         // Unlike the list variant, the product category and contract id come from the underlying.
         deliverContent(contract, callback, buildProdCatContentWithSize(contract.getUnderlying()));
         return;
      }
      if (contract.isMunicipalBond()) {
         fetchBondContentAlt(contract, true).whenComplete((content, error) -> onContentReadyBasic(contract, callback, content, error));
         return;
      }
      if (StringUtils.isEqual(contract.getDetails().getAssetType(), cdsTypeName)) {
         fetchBondContentBasic(contract, true).whenComplete((content, error) -> onContentReadyFull(contract, callback, content, error));
         return;
      }
      if (Contract2.isCorporateBond(contract)) {
         fetchBondContentAll(contract, true).whenComplete((content, error) -> onContentReady(contract, callback, content, error));
         return;
      }
      if (contract.getDetails().isAgency()) {
         deliverContent(contract, callback, buildBondContentNoFilter(contract));
         return;
      }
      if (StringUtils.isEqual(contract.getSymbol(), usTreasuryExchange)) {
         deliverContent(contract, callback, buildBondContent(contract, true));
         return;
      }
      if (Contract2.isGovernmentBond(contract) && !StringUtils.isEqual(contract.getDetails().getIssuerCountry(), usCountryCode)) {
         deliverContent(contract, callback, buildBondContentNonUS(contract, true));
      }
   }

   // resolves the scanner instrument of the contract before handing the content over
   private void deliverContent(Contract2 contract, ContentCallback callback, ScannerContent content) {
      // The instrument list is fetched once and then reused for every later call.
      if (instrumentList == null) {
         instrumentList = getClient().getScannerManager().getInstrumentList();
      }
      // The instrument is looked up by the tag classifyInstrument produces, for example FUT.EU for
      // a future in EUR.
      content.setInstrument(findInstrument(instrumentList, contract));
      callback.onContent(content);
   }

   /**
    * Prefers the column's numeric threshold, otherwise parses its text, and falls back to
    * Double.MAX_VALUE. Example: an invalid threshold with text 12.5 gives 12.5, while text that is
    * empty or not a number gives Double.MAX_VALUE.
    */
   private double getNumericValue(ColumnValue entry) {
      double result = Double.MAX_VALUE;
      // A valid threshold wins even when text is also present.
      if (StringUtils.isValid(entry.getThreshold())) {
         return entry.getThreshold();
      }
      String raw = entry.getText();
      if (!StringUtils.isNotEmpty(raw)) {
         return result;
      }
      try {
         result = Double.valueOf(raw);
      } catch (NumberFormatException ignored) {
      }
      return result;
   }

   /**
    * Starts a scan under a fresh id and registers it so cancelScan can stop it; the ActiveScanTask
    * receives this fetcher, the id and the callback that gets the scan's contracts.
    */
   private void startScan(Contract2 contract, ScannerContent content, boolean filterNetBidOrAskOnly, ListCallback callback) {
      int id;
      // The lock is the same monitor nextScanId uses, so ids stay unique when task classes take
      // ids too.
      synchronized (this) {
         id = scanCounter++;
      }
      ActiveScan scan = new ActiveScanTask(this, content, contract, filterNetBidOrAskOnly, callback, id);
      scan.setContext(ScanParametersContext.Default);
      scan.start();
      // The scan enters the map only after start() returns, so a cancelScan for this id that runs
      // earlier finds nothing.
      activeScans.put(id, scan);
   }

   /**
    * Removes the scan first, so a repeated or unknown id returns quietly; otherwise marks its
    * request cancelled before destroying the scan.
    */
   void cancelScan(int scanId) {
      ActiveScan scan = activeScans.remove(scanId);
      if (scan == null) {
         return;
      }
      scan.getRequest().setCancelled(true);
      scan.destroy();
   }

   /**
    * Resolves the scanner instrument by the tag from classifyInstrument.
    */
   public Instrument findInstrument(InstrumentList list, Contract2 contract) {
      return list.find(classifyInstrument(contract));
   }

   /**
    * Runs a column-based similar search, then fetches the given columns for the found contracts
    * other than this one and summarises each column as low, median and high.
    */
   @Deprecated
   public void requestLegacyBarData(Contract2 contract,
                                    List<Integer> columnIds, int columnId, ColumnMapCallback callback) {
      log.warn("SimilarContractsFetcher: obsolete Market Data request for bar data, columns {}", "" + columnIds);
      requestByColumn(contract, columnId, dates -> requestBarDataByColumns(contract, columnIds, callback, dates));
   }

   /**
    * Gets scanner content for the column search and then asks for one histogram per id in
    * columnIds; callback is called separately for each answered column.
    */
   public void requestBarData(Contract2 contract, List<Integer> columnIds, int columnId, ColumnMapCallback callback) {
      requestByColumnCallback(contract, columnId, scannerContent -> fanOutContentAlt(columnIds, callback, scannerContent));
   }

   @Deprecated
   public void requestLegacyBarDataByColumns(Contract2 contract,
                                             List<Integer> columnIds, ColumnMapCallback callback) {
      log.warn("SimilarContractsFetcher: obsolete Market Data request for bar data, columns {}", "" + columnIds);
      // Passes false as filterNetBidOrAskOnly, then summarises the fetched columns of the found
      // contracts minus this one.
      dispatchByInstrumentType(contract, false, dates -> requestLegacyBarDataByColumns(contract, columnIds, callback, dates));
   }

   public void requestBarDataByColumns(Contract2 contract,
                                       List<Integer> columnIds, ColumnMapCallback callback) {
      // Builds the content by instrument kind and requests one histogram per column id, each
      // answered with its own map.
      dispatchByInstrumentTypeCallback(contract, scannerContent -> fanOutContent(columnIds, callback, scannerContent));
   }

   @Deprecated
   private void fanOutColumns(List<Integer> columnIds,
                              ColumnMapCallback callback, List<Contract2> dates) {
      // Fetches columnIds for every contract in dates and passes the combined values to
      // publishGrouped.
      new BatchFetch(dates, columnIds, cols -> publishGrouped(callback, cols));
   }

   @Deprecated
   private void publishGrouped(ColumnMapCallback callback,
                               List<ColumnValue> cols) {
      // Values are grouped by column code and each group becomes one low/median/high entry; a
      // group with no valid value adds no key.
      Map<String, ValueRange> dateRange = new HashMap<>();
      cols.stream().collect(Collectors.groupingBy(ColumnValue::getCode)).forEach((id, values) -> putSummary(dateRange, id, values));
      callback.onValues(dateRange);
   }

   private void requestHistogram(ScannerContent content, int columnId,
                                 ColumnMapCallback callback) {
      AbstractFilter filter = getClient().getScannerModule().getParameterService().findDefinition(columnId);
      // A column with no filter definition or an empty code gets an empty map at once.
      if (StringUtils.isNull(filter) || StringUtils.isEmpty(filter.getCode())) {
         log.warn("SimilarContractsFetcher: missing RangeFilter in scan configuration for QD histogram request, colId {}", "" + columnId);
         callback.onValues(new HashMap<>());
         return;
      }
      ScanParameterService parameterService = ClientContext.instance().getScannerModule().getParameterService();
      Instrument instrument = content.getInstrument();
      ScanParameterResponse parameterResponse = parameterService.getParameterCache().getResponse();
      // When scan parameters are not yet available the method returns without calling callback.
      if (ScanParameterResponse.isUnavailable(parameterResponse)) {
         return;
      }
      LocationTree locTree = parameterResponse.getLocationTreeFactory().create(instrument, instrument.getLocationType());
      // An empty location tree gets the instrument added so a selection code can still be read
      // from it.
      if (locTree.isEmpty()) {
         locTree.addInstrument(instrument);
      }
      String locationCode = locTree.getSelectionCode((String) null);
      String instrumentCode = instrument.getScanCode(locTree);
      // The request combines the instrument and location codes with the filter's histogram
      // parameter and the content's filter text; the answer goes to deliverHistogram.
      ClientContext.instance().getServices().getHistogramService().requestHistogram(
            instrumentCode,
            locationCode,
            filter.getHistogramParameter(),
            content.getFilterText(),
            "HISTOGRAM:",
            30,
            true,
            serverResponse -> deliverHistogram(columnId, callback, serverResponse));
   }

   /**
    * Builds a display entry that keeps the raw value as its number and shows text formatted from
    * the value times the column's factor. Example: column 604 with 0.0125 shows text formatted
    * from 125 while keeping 0.0125; other columns use factor 1. An invalid value gives an empty
    * entry for the column.
    */
   private static QuoteValue buildScaledEntry(int columnId, double value) {
      int factor = multiplierById.containsKey(columnId) ? multiplierById.get(columnId) : 1;
      return new QuoteValue( StringUtils.isValid(value)
            ? new ColumnValue(Contract2.EMPTY, columnId, NumberFormatter3.formatDouble(value * factor, 2), null, false, false, false, false, false, Long.MAX_VALUE, value, NumberFormatter3.formatDouble(value * factor, 2), false)
            : ColumnValue.ofCode(columnId));
   }

   @Deprecated
   private void putSummary(Map<String, ValueRange> out, Integer colId,
                           List<ColumnValue> values) {
      // Only entries with a valid threshold count, sorted ascending by threshold, so index 0 is
      // the low and the last index the high.
      List<ColumnValue> clean = values.stream().filter(SimilarContractsFetcher::hasValue).sorted(SimilarContractsFetcher::compareByValue).collect(Collectors.toList());
      if (!CollectionUtils2.isEmpty((Collection) clean)) {
         // The key comes from QuoteDetailKeys.keyFor, the same key the histogram path uses for a
         // column.
         out.put(QuoteDetailKeys.keyFor(colId), new ValueRange(new QuoteValue(clean.get(0)), new QuoteValue(medianEntry(clean)), new QuoteValue(clean.get(clean.size() - 1))));
      }
   }

   @Deprecated
   private ColumnValue medianEntry(List<ColumnValue> values) {
      // An odd count takes the middle element, for example index 2 of 5; an even count averages
      // the two middle thresholds.
      if ((values.size() - 1) % 2 == 0) {
         return values.get((values.size() - 1) / 2);
      } else {
         return averageMedianEntry(values);
      }
   }

   @Deprecated
   private ColumnValue averageMedianEntry(List<ColumnValue> values) {
      // average of the two middle values
      double medPlus = values.stream().mapToDouble(ColumnValue::getThreshold).sorted().skip(values.size() / 2 - 1).limit(2).average().getAsDouble();
      // Skipping size/2 - 1 values and taking 2 picks the middle pair, for 4 values indexes 1 and
      // 2; the other fields are copied from the lower middle entry at index (size-1)/2.
      ColumnValue reference = values.get((values.size() - 1) / 2);
      return new ColumnValue(reference.getSession(), reference.getCode(), NumberFormatter3.formatDouble(medPlus, 2), reference.getExchange(), reference
            .isPending(), reference.isUrgent(), reference.isTracked(), reference.isRetry(), reference.isCached(), reference.getTimestamp(), medPlus, NumberFormatter3.formatDouble(
            medPlus, 2), false);
   }

   private ScannerContent buildSimilarProductsContent(Contract2 contract,
                                                      SimilarProductsScan scan,
                                                      AdvancedFilter filter) {
      ScannerContent content = new ScannerContent() {
      };
      // Unlike createScannerContent, the row count comes from the client's scanner settings and
      // the scan's own instrument is kept.
      content.setRowCount(ClientContext.instance().getSettings().getScannerSettings().getRowCount());
      content.setInstrument(scan.getInstrument());
      // A TOP_TRADE_RATE scan is run as TOP_TRADE_COUNT; any other scan type, including null,
      // passes through.
      ScanType scanType = scan.getScanType() != null && topTradeRateCode.equals(scan.getScanType().getCode()) ? ScanType.TOP_TRADE_COUNT : scan.getScanType();
      content.setScanType(scanType);
      content.setFilter(filter);
      content.setContractId(contract.getConid());
      return content;
   }

   private ScannerContent buildProdCatContent(Contract2 contract) {
      // Matches contracts whose product category equals this contract's; no contract id is set.
      ScannerContent content = createScannerContent(ScanType.TOP_TRADE_COUNT);
      AdvancedFilter filter = new  AdvancedFilter();
      filter.set(filterProdCatIs, contract.getCompanyInfo().getProductCategory());
      content.setFilter(filter);
      return content;
   }

   private ScannerContent buildProdCatContentWithCount(Contract2 contract) {
      ScannerContent content = buildProdCatContent(contract);
      content.setContractId(contract.getConid());
      return content;
   }

   /**
    * Fetches columns 440 and 400 for one contract and completes the returned future with industry,
    * options, shortability, market cap and fee-rate filters once the values arrive.
    */
   private CompletableFuture<ScannerContent> fetchFutureContent(Contract2 contract) {
      ScannerContent content = createScannerContent(ScanType.TOP_TRADE_COUNT);
      CompletableFuture<ScannerContent> result = new CompletableFuture<>();
      new BatchFetch( Arrays.asList(contract), Arrays.asList(440, 400),
            columns -> completeIndustryContent(contract, content, result, columns) );
      return result;
   }

   /**
    * Adds the contract id to the product category content, giving the same content as
    * buildProdCatContentWithCount for the same contract.
    */
   private ScannerContent buildProdCatContentWithSize(Contract2 contract) {
      ScannerContent content = createScannerContent(ScanType.TOP_TRADE_COUNT);
      AdvancedFilter filter = new  AdvancedFilter();
      filter.set(filterProdCatIs, contract.getCompanyInfo().getProductCategory());
      content.setFilter(filter);
      content.setContractId(contract.getConid());
      return content;
   }

   /**
    * Content for internal scans: 256 rows, marked temporary and hidden, with no filter until a
    * builder sets one.
    */
   private ScannerContent createScannerContent(ScanType scanType) {
      ScannerContent content = new ScannerContent() {
      };
      content.setScanType(scanType);
      content.setRowCount(256);
      content.setTemporary(true);
      content.setHidden(true);
      return content;
   }

   /**
    * Yield columns 28 and 29 plus rating columns 6311 and 6310 feed completeBondContentFull.
    */
   private CompletableFuture<ScannerContent> fetchBondContentAll(Contract2 contract,
                                                                 boolean filterNetBidOrAskOnly) {
      ScannerContent content = createScannerContent(ScanType.LOW_BOND_SPREAD);
      CompletableFuture<ScannerContent> result = new CompletableFuture<>();
      new BatchFetch(Arrays.asList(contract),
            Arrays.asList(28, 29, 6311, 6310),
            columns -> completeBondContentFull(contract, filterNetBidOrAskOnly, content, result, columns) );
      return result;
   }

   /**
    * Same columns as fetchBondContentAll, but completeBondContentAlt adds no industry or
    * struct-related filter.
    */
   private CompletableFuture<ScannerContent> fetchBondContentAlt(Contract2 contract, boolean filterNetBidOrAskOnly) {
      ScannerContent content = createScannerContent(ScanType.LOW_BOND_SPREAD);
      CompletableFuture<ScannerContent> result = new CompletableFuture<>();
      new BatchFetch(Arrays.asList(contract),
            Arrays.asList(28, 29, 6311, 6310),
            columns -> completeBondContentAlt(contract, filterNetBidOrAskOnly, content, result, columns) );
      return result;
   }

   /**
    * Only yield columns 28 and 29 are fetched, and completeBondContent sets no rating filter.
    */
   private CompletableFuture<ScannerContent> fetchBondContentBasic(Contract2 contract,
                                                                   boolean filterNetBidOrAskOnly) {
      ScannerContent content = createScannerContent(ScanType.LOW_BOND_SPREAD);
      CompletableFuture<ScannerContent> result = new CompletableFuture<>();

      new BatchFetch(Arrays.asList(contract), Arrays.asList(28, 29),
            columns -> completeBondContent(contract, filterNetBidOrAskOnly, content, result, columns));

      return result;

   }

   /**
    * The struct-related flag is the only criterion; none of the contract's own values is read.
    */
   private ScannerContent buildBondContentNoFilter(Contract2 contract) {
      ScannerContent content = createScannerContent(ScanType.LOW_BOND_SPREAD);
      AdvancedFilter filter = new AdvancedFilter();
      addStructRelatedFilter(filter);
      content.setFilter(filter);
      return content;
   }

   /**
    * Filter of sub-type, variable coupon flag, maturity window (skipped for bills) and the net
    * bid/ask setting; no contract id is set.
    */
   private ScannerContent buildBondContent(Contract2 contract, boolean filterNetBidOrAskOnly) {
      ScannerContent content = createScannerContent(ScanType.LOW_BOND_SPREAD);
      AdvancedFilter filter = new AdvancedFilter();
      // Example: asset type Notes gives sub-type Note; any other asset type uses the security type
      // name.
      String assetSubType = StringUtils.isEqual(contract.getDetails().getAssetType(), notesType) ? noteSubType : contract.getSecType().getName();
      filter.set(filterBondAssetSubTypeLike, assetSubType);
      String var = Contract2.isVariableCoupon(contract) ? "true" : "false" ;
      filter.set(filterBondVarCouponRateIs, var);
      if (contract.getSecType() != ColumnFilter.BILL) {
         addMaturityFilter(contract, filter, maturityWindowMonths);
      }
      addValidNetBidOrAskFilter(filterNetBidOrAskOnly, filter);
      content.setFilter(filter);
      return content;
   }

   /**
    * Like buildBondContent plus the issuer country when known and the contract id; bills are not
    * excluded from the maturity window here.
    */
   private ScannerContent buildBondContentNonUS(Contract2 contract, boolean filterNetBidOrAskOnly) {
      ScannerContent content = createScannerContent(ScanType.LOW_BOND_SPREAD);
      AdvancedFilter filter = new AdvancedFilter();
      String assetSubType = StringUtils.isEqual(contract.getDetails().getAssetType(), notesType) ? noteSubType : contract.getSecType().getName();
      filter.set(filterBondAssetSubTypeLike, assetSubType);
      addMaturityFilter(contract, filter, maturityWindowMonths);
      String issuerCountry = contract.getDetails().getIssuerCountry();
      // An unknown issuer country leaves the country unfiltered.
      if (StringUtils.isNotEmpty(issuerCountry)) {
         filter.set(filterIssuerCountryIs, issuerCountry);
      }
      addValidNetBidOrAskFilter(filterNetBidOrAskOnly, filter);
      String var = Contract2.isVariableCoupon(contract) ? "true" : "false" ;
      filter.set(filterBondVarCouponRateIs, var);
      content.setFilter(filter);
      content.setContractId(contract.getConid());
      return content;
   }

   /**
    * Adds the valid net bid/ask filter only when filterNetBidOrAskOnly is false; when it is true
    * nothing is set.
    */
   private void addValidNetBidOrAskFilter(boolean filterNetBidOrAskOnly, AdvancedFilter filter) {
      if (!filterNetBidOrAskOnly) {
         filter.set(filterBondValidNetBidOrAskOnly, "true");
      }
   }

   private void addStructRelatedFilter(AdvancedFilter filter) {
      filter.set(filterBondStructRelated, "true");
   }

   /**
    * Sets industry|category as a like-filter, but only when the category is non-empty.
    */
   private void addIndustryFilter(Contract2 contract, AdvancedFilter filter) {
      if (StringUtils.isNotEmpty(contract.getCompanyInfo().getCategory())) {
         String industry = String.join("|", contract.getCompanyInfo().getIndustry(), contract.getCompanyInfo().getCategory());
         filter.set(filterIndustryLike, industry);
      }
   }

   /**
    * Bounds maturity from 2 windows before to 1 window after the bond's maturity. Example:
    * maturity 20300615 with 12 months gives above 20280615 and below 20310615. A perpetual bond
    * uses Expiry.PERPETUAL; an expiry that fails to parse is logged and no bounds are set.
    */
   private void addMaturityFilter(Contract2 contract, AdvancedFilter filter,
                                  int windowMonths) {
      Expiry maturity = null;
      if (contract.getDetails() != null && contract.getDetails().isPerpetual()) {
         maturity = Expiry.PERPETUAL;
      } else {
         try {
            maturity = new Expiry(dateFormat.parse(contract.getExpiry()));
         } catch (ParseException e) {
            LogWriter.Warn(this, "maturity parsing error: " + e.getMessage());
         }
      }
      if (maturity != null) {
         // DateUtils.addMonths shifts the calendar by whole months, and a negative count moves it
         // back.
         filter.set(filterMaturityDateBelow, dateFormat.format(DateUtils.addMonths(maturity.cal(), windowMonths)));
         filter.set(filterMaturityDateAbove, dateFormat.format(DateUtils.addMonths(maturity.cal(), windowMonths * -2)));
      }
   }

   /**
    * Sets a yield range around bid (column 28) and ask (column 29), widened by buffer and never
    * below 0. An absent column reads as Double.MAX_VALUE, so min picks the other side for the low
    * and the high treats it as 0. Example: bid 4.2, ask 4.5, buffer 0.5 give 3.7 to 5.0; only ask
    * 4.5 gives 4.0 to 5.0.
    */
   private void addYieldFilter(List<ColumnValue> columns, AdvancedFilter filter, double buffer) {
      double bid = findDoubleValue(columns, 28);
      double ask = findDoubleValue(columns, 29);
      if (!StringUtils.isValid(bid) && !StringUtils.isValid(ask)) {
         return;
      }
      double lo = Math.max(Math.min(bid, ask) - buffer, 0);
      filter.set(filterBondNetYieldAbove, StringUtils.formatNumber(lo));
      double loBid = StringUtils.isValid(bid) ? bid : 0;
      double loAsk = StringUtils.isValid(ask) ? ask : 0;
      double hi = Math.max(loBid, loAsk) + buffer;
      filter.set(filterBondNetYieldBelow, StringUtils.formatNumber(hi));
   }

   /**
    * Pins the rating to the bond's own grade by setting the same value as both bounds; column 6310
    * wins over column 6311, and with neither no rating filter is set.
    */
   private void addRatingFilter(List<ColumnValue> columns, AdvancedFilter filter) {
      String spRating = findStringValue(columns, 6311);
      String moodyRating = findStringValue(columns, 6310);
      if (StringUtils.isNotEmpty(moodyRating)) {
         filter.set(filterMoodyRatingAbove, moodyRating);
         filter.set(filterMoodyRatingBelow, moodyRating);
      } else if (StringUtils.isNotEmpty(spRating)) {
         filter.set(filterSpRatingAbove, spRating);
         filter.set(filterSpRatingBelow, spRating);
      }
   }

   /**
    * The fee from column 440 is multiplied by 100 and widened by buffer on both sides, floored at
    * 0. Example: fee 0.03 with buffer 2.0 gives 1.0 to 5.0; fee 0.01 gives 0 to 3.0.
    */
   private void addFeeRateFilter(List<ColumnValue> columns, AdvancedFilter filter, double buffer) {
      double fee = findDoubleValue(columns, 440);
      if (!StringUtils.isValid(fee)) {
         return;
      }
      double lo = Math.max(fee * 100 - buffer, 0);
      filter.set(filterFeeRateAbove, StringUtils.formatNumber(lo));
      double hi = fee * 100 + buffer;
      filter.set(filterFeeRateBelow, StringUtils.formatNumber(hi));
   }

   /**
    * Text of the first value for columnId, or StringUtils.NO_VALUE when none matches.
    */
   private String findStringValue(List<ColumnValue> columns, int columnId) {
      return columns.stream().filter(column -> SimilarContractsFetcher.matchesColumn(columnId, column)).findFirst().map(SimilarContractsFetcher::getSymbol).orElse(StringUtils.NO_VALUE);
   }

   /**
    * Threshold of the first value for columnId, or Double.MAX_VALUE when none matches.
    */
   private Double findDoubleValue(List<ColumnValue> columns, int columnId) {
      double val = Double.MAX_VALUE;
      return columns.stream().filter(column -> SimilarContractsFetcher.matchesColumnOrAll(columnId, column)).findFirst().map(SimilarContractsFetcher::getValue).orElse(val);
   }

   /**
    * Keeps at most 3 found contracts in the same expiry month as contract but with another local
    * symbol.
    */
   private List<Contract2> filterNearby(Contract2 contract, List<Contract2> dates) {
      return dates.stream().filter(ds -> SimilarContractsFetcher.sameUnderlying(contract, ds)).limit(3).collect(Collectors.toList());
   }

   /**
    * Maps a contract to the instrument tag of the scanner (SSF, FUT, OPT, WAR, BOND.*, STOCK),
    * with a regional suffix derived from the currency where one applies.
    */
   private String classifyInstrument(Contract2 contract) {
      // Tests run in the order dispatchByInstrumentType uses, minus its generic derivative branch
      // and plus a final stock test.
      if (Contract2.isInvalid(contract)) {
         return null;
      }
      if (contract.isSingleStockFuture()) {
         return qualifySymbol(contract, "SSF", "SSF.US");
      }
      if (contract.isFuture()) {
         return qualifySymbol(contract, "FUT", "FUT.US");
      }
      if (contract.getSecType() == ColumnFilter.FOP && contract.getUnderlying() != null
            && contract.getUnderlying().getSecType() != ColumnFilter.IND && !contract.getUnderlying().isSynthetic()) {
         return qualifySymbol(contract, "FUT", "FUT.US");
      }
      if ((contract.getSecType() == ColumnFilter.OPT || contract.getSecType() == ColumnFilter.IOPT || contract.getSecType() == ColumnFilter.WAR)
            && contract.getUnderlying() != null && contract.getUnderlying().getSecType() != ColumnFilter.IND
            && !contract.getUnderlying().isSynthetic()) {
         // Example: a warrant in SEK is WAR.EU, while a warrant in USD and every option are
         // OPT.US.
         return contract.getSecType() == ColumnFilter.WAR && euCurrencies.contains(contract.getCurrency()) ? "WAR.EU" : "OPT.US";
      }
      if (StringUtils.isEqual(contract.getDetails().getAssetType(), cdsTypeName)) {
         return "BOND.CD";
      }
      if (Contract2.isCorporateBond(contract)) {
         return "BOND";
      }
      if (contract.isMunicipalBond()) {
         return "BOND.MUNI";
      }
      if (contract.getDetails().isAgency()) {
         return "BOND.AGNCY";
      }
      if (StringUtils.isEqual(contract.getSymbol(), usTreasuryExchange)) {
         return "BOND.GOVT";
      }
      if (Contract2.isGovernmentBond(contract) && !StringUtils.isEqual(contract.getDetails().getIssuerCountry(), usCountryCode)) {
         return "BOND.GOVT.NON-US";
      }
      if (contract.isStock()) {
         return qualifySymbol(contract, "STOCK", "STK");
      }
      // Anything else has no tag and returns null.
      return null;
   }

   /**
    * Adds a region suffix from the currency. Example: prefix FUT with JPY gives FUT.HK and with
    * CAD FUT.NA; an empty or unlisted currency such as USD gives the fallback, for example FUT.US
    * or STK.
    */
   private String qualifySymbol(Contract2 contract, String prefix, String fallbackSymbol) {
      String currency = contract.getCurrency();
      if (!StringUtils.isNotEmpty(currency)) {
         return fallbackSymbol;
      } else if (euCurrencies.contains(currency)) {
         return String.format("%s.%s", prefix, "EU");
      } else if (hkCurrencies.contains(currency)) {
         return String.format("%s.%s", prefix, "HK");
      } else if (naCurrencies.contains(currency)) {
         return String.format("%s.%s", prefix, "NA");
      }
      return fallbackSymbol;
   }

   /**
    * Picks the user tag in the CD, corporate, municipal, agency, non-US government order. Any
    * other valid contract, bond or not, falls through to the government tag; an invalid one gets
    * null.
    */
   public static String resolveTag(Contract2 contract) {
      String userTag = null;
      if (Contract2.isInvalid(contract)) {
         return userTag;
      }
      if (StringUtils.isEqual(contract.getDetails().getAssetType(), cdsTypeName)) {
         userTag = Tags.BOND_CD.getName();
      } else if (Contract2.isCorporateBond(contract)) {
         userTag = Tags.BOND.getName();
      } else if (contract.isMunicipalBond()) {
         userTag = Tags.BOND_MUNI.getName();
      } else if (contract.getDetails().isAgency()) {
         userTag = Tags.BOND_AGENCY.getName();
      } else if (Contract2.isGovernmentBond(contract) && !StringUtils.isEqual(contract.getDetails().getIssuerCountry(), usCountryCode)) {
         userTag = Tags.BOND_GOVT_NON_US.getName();
      } else {
         userTag = Tags.BOND_GOVT.getName();
      }
      return userTag;
   }

   // same expiry month, but another local symbol
   private static boolean sameUnderlying(Contract2 cl, Contract2 cr) {
      // Compares the first 6 characters of the expiries, for example 202403 for 20240315, so both
      // expiries need at least 6 characters.
      return StringUtils.isEqual(cr.getExpiry().substring(0, 6), cl.getExpiry().substring(0, 6))
            && !StringUtils.isEqual(cr.getLocalSymbol(), cl.getLocalSymbol());
   }

   private static Double getValue(ColumnValue ds) {
      return ds.getThreshold();
   }

   private static boolean matchesColumnOrAll(int expectedColumn, ColumnValue column) {
      return column.getCode() == expectedColumn;
   }

   private static String getSymbol(ColumnValue entry) {
      return entry.getText();
   }

   /**
    * Both matchers compare only the column code and behave the same.
    */
   private static boolean matchesColumn(int expectedColumn, ColumnValue column) {
      return column.getCode() == expectedColumn;
   }

   /**
    * Completes the CD content: yield within 0.25, a 6 month window (12 months before to 6 after
    * maturity), industry, the net bid/ask setting and struct-related, plus the contract id.
    */
   private void completeBondContent(Contract2 contract, boolean filterNetBidOrAskOnly, ScannerContent content, CompletableFuture<ScannerContent> result, List<ColumnValue> columns) {
      AdvancedFilter filter = new AdvancedFilter();
      addYieldFilter(columns, filter, quarterSpread);
      addMaturityFilter(contract, filter, shortMaturityWindowMonths);
      addIndustryFilter(contract, filter);
      addValidNetBidOrAskFilter(filterNetBidOrAskOnly, filter);
      addStructRelatedFilter(filter);
      content.setFilter(filter);
      content.setContractId(contract.getConid());
      result.complete(content);
   }

   /**
    * Completes the municipal content: yield within 0.5, rating, a 12 month window and the net
    * bid/ask setting, plus the contract id.
    */
   private void completeBondContentAlt(Contract2 contract, boolean filterNetBidOrAskOnly, ScannerContent content, CompletableFuture<ScannerContent> result, List<ColumnValue> columns) {
      AdvancedFilter filter = new AdvancedFilter();
      addYieldFilter(columns, filter, halfSpread);
      addRatingFilter(columns, filter);
      addMaturityFilter(contract, filter, maturityWindowMonths);
      addValidNetBidOrAskFilter(filterNetBidOrAskOnly, filter);
      content.setFilter(filter);
      content.setContractId(contract.getConid());
      result.complete(content);
   }

   /**
    * Completes the corporate content with every bond criterion; the future completes in the
    * BatchFetch callback, and the dispatch method then starts the scan.
    */
   private void completeBondContentFull(Contract2 contract, boolean filterNetBidOrAskOnly, ScannerContent content, CompletableFuture<ScannerContent> result, List<ColumnValue> columns) {
      AdvancedFilter filter = new AdvancedFilter();
      addYieldFilter(columns, filter, halfSpread);
      addRatingFilter(columns, filter);
      addMaturityFilter(contract, filter, maturityWindowMonths);
      addIndustryFilter(contract, filter);
      addValidNetBidOrAskFilter(filterNetBidOrAskOnly, filter);
      addStructRelatedFilter(filter);
      content.setFilter(filter);
      content.setContractId(contract.getConid());
      result.complete(content);

   }

   /**
    * Builds the underlying's filter: industry|category when the industry is known, option and
    * shortability flags, a market-cap range of 40% either side and the fee-rate range.
    */
   private void completeIndustryContent(Contract2 contract, ScannerContent content, CompletableFuture<ScannerContent> result, List<ColumnValue> columns) {
      AdvancedFilter filter = new AdvancedFilter();
      if (StringUtils.isNotEmpty(contract.getCompanyInfo().getIndustry())) {
         String industry = String.join("|", contract.getCompanyInfo().getIndustry(), contract.getCompanyInfo().getCategory());
         filter.set(filterIndustryLike, industry);
      }
      // Both flags are written as true or false strings; the second is the negation of
      // isShortable.
      filter.set(filterHasOptionsIs, String.valueOf(contract.hasOptions()));
      filter.set(filterUnshortableIs, String.valueOf(!contract.isShortable()));

      RatingInfo marketCapInfo = Optional.ofNullable(contract.getCompanyInfo().getRatios()).map(SimilarContractsFetcher::getMarketCap).orElse(null);
      // Without ratios or a market-cap entry the value falls back to Double.MAX_VALUE before the
      // isValid test.
      double marketCap = marketCapInfo == null ? Double.MAX_VALUE : marketCapInfo.getValue();
      if (StringUtils.isValid(marketCap)) {
         // Example: a market cap of 1000 gives bounds 600 and 1400, written with String.valueOf.
         double min = marketCap - 0.4 * marketCap;
         double max = marketCap + 0.4 * marketCap;
         filter.set(filterMarketCapAbove, String.valueOf(min));
         filter.set(filterMarketCapBelow, String.valueOf(max));
      }
      addFeeRateFilter(columns, filter, doubleSpread);
      content.setFilter(filter);
      result.complete(content);
   }

   private static RatingInfo getMarketCap(RatingsSource ratios) {
      return ratios.get(RatingsProvider.MARKET_CAP);
   }

   private static int compareByValue(ColumnValue av, ColumnValue bv) {
      return Double.compare(av.getThreshold(), bv.getThreshold());
   }

   private static boolean hasValue(ColumnValue entry) {
      return StringUtils.isValid(entry.getThreshold());
   }

   /**
    * Defers handling of the server answer through StringUtils.invokeLater.
    */
   private static void deliverHistogram(int columnId, ColumnMapCallback callback, ScanHistogramResponse response) {
      StringUtils.invokeLater(() -> handleHistogramResponse(response, columnId, callback));
   }

   /**
    * Produces a map with one low/median/high entry for the column, or an empty map after logging
    * an error or warning; callback gets the map on each of these paths.
    */
   private static void handleHistogramResponse(ScanHistogramResponse histogramResponse, int columnId, ColumnMapCallback callback) {
      Map<String, ValueRange> dateRange = new HashMap<>();
      if (StringUtils.isNotEmpty(histogramResponse.getError())) {
         log.error("SimilarContractsFetcher: histogram request error: {} colId: {}", histogramResponse.getError(), "" + columnId);
      } else if (StringUtils.isNotEmpty(histogramResponse.getWarning())) {
         log.warn("SimilarContractsFetcher: histogram request warning: {} colId: {}", histogramResponse.getWarning(), "" + columnId);
      } else {
         // Min, median and max each go through buildScaledEntry, so column 604 values appear
         // scaled by 10000.
         dateRange.put(QuoteDetailKeys.keyFor(columnId), new ValueRange(buildScaledEntry(columnId, histogramResponse.getMin()), buildScaledEntry(columnId, histogramResponse.getMedian()), buildScaledEntry(columnId, histogramResponse.getMax())));
      }
      callback.onValues(dateRange);
   }

   private void fanOutContent(List<Integer> columnIds,
                              ColumnMapCallback callback, ScannerContent content) {
      // One histogram request per column id; each answer calls callback with its own map.
      columnIds.forEach(columnId -> applyColumn(content, callback, columnId));
   }

   private void applyColumn(ScannerContent content,
                            ColumnMapCallback callback, Integer columnId) {
      requestHistogram(content, columnId, callback);
   }

   private void requestLegacyBarDataByColumns(Contract2 contract,
                                              List<Integer> columnIds, ColumnMapCallback callback, List<Contract2> dates) {
      // Removes the origin from the found list, changing that list, so its own values stay out of
      // the ranges.
      dates.remove(contract);
      fanOutColumns(columnIds, callback, dates);
   }

   private void fanOutContentAlt(List<Integer> columnIds, ColumnMapCallback callback, ScannerContent scannerContent) {
      columnIds.forEach(columnId -> applyColumnAlt(scannerContent, callback, columnId));
   }

   private void applyColumnAlt(ScannerContent scannerContent,
         ColumnMapCallback callback, Integer columnId) {
      requestHistogram(scannerContent, columnId, callback);
   }

   private void requestBarDataByColumns(Contract2 contract, List<Integer> columnIds,
                                        ColumnMapCallback callback, List<Contract2> dates) {
      dates.remove(contract);
      fanOutColumns(columnIds, callback, dates);
   }

   private void onContentReady(Contract2 contract,
                               ContentCallback callback, ScannerContent scannerContent, Throwable throwable) {
      deliverContent(contract, callback, scannerContent);
   }

   private void onContentReadyFull(Contract2 contract,
         ContentCallback callback, ScannerContent scannerContent, Throwable throwable) {
      deliverContent(contract, callback, scannerContent);
   }

   private void onContentReadyBasic(Contract2 contract,
         ContentCallback callback, ScannerContent scannerContent, Throwable throwable) {
      deliverContent(contract, callback, scannerContent);
   }

   private void onContentReadyAlt(Contract2 contract,
         ContentCallback callback, ScannerContent scannerContent, Throwable throwable) {
      deliverContent(contract, callback, scannerContent);
   }

   /**
    * Orders expiries by numeric distance to target; it returns -1 or 1 and never 0, so a tie
    * counts the first as larger.
    */
   private static int compareToColumn(Integer target, String av, String bv) {
      int ad = Math.abs(Integer.valueOf(av) - target);
      int bd = Math.abs(Integer.valueOf(bv) - target);
      int diff = ad - bd;
      return diff < 0 ? -1 : 1;
   }

   private static String getDateString(DerivativeCacheEntry ds) {
      return ds.getExpiryDate();
   }

   private void processFilteredPeers(Contract2 origin, PeerCollector peers,
                                     SecdefResponse response) {
      // Keeps only entries with the expiry closest to origin's and turns them into contracts
      // through the contract cache.
      String target = closestExpiry(response.getEntries(), origin.getExpiry());
      List<Contract2> resolved = response.getEntries().stream().filter(entry -> SimilarContractsFetcher.matchesDateString(target, entry)).
              map(SimilarContractsFetcher::lookupContract).collect(Collectors.toList());

      if (!CollectionUtils2.isEmpty((Collection) resolved)) {
         // Origin is appended last, so the batch fetches its column 38 value too and
         // candidates.get(0) is still a peer.
         resolved.add(origin);
         new BatchFetch(resolved, Collections.singletonList(38), columns -> processCandidates(origin, peers, resolved, columns));
      } else {
         // No entry of that expiry still counts as an answer, recorded as null in the collector.
         PeerCollector.add(peers, null);
      }
   }

   /**
    * Picks the peer whose column 38 value lies nearest to origin's; when origin has no valid
    * value, the first resolved peer is taken. Example: origin 50 with peers 42 and 55 gives
    * distances 8 and 5, so the contract of the 55 row is added. When origin has a value but no
    * other row exists, nothing is added.
    */
   private void processCandidates(Contract2 origin, PeerCollector peers,
         List<Contract2> candidates, List<ColumnValue> columns) {
      Optional<ColumnValue> ref = columns.stream().filter(column -> SimilarContractsFetcher.matchesColumnContractDay(origin, column)).findFirst();
      if (ref.isPresent() && StringUtils.isValid(this.getNumericValue(ref.get()))) {
         double target = this.getNumericValue(ref.get());
         // Rows are excluded by identity with the reference value, not by contract.
         Optional<ColumnValue> closest = columns.stream().filter(v -> SimilarContractsFetcher.matchesContractDay(ref, v))
               .min((first, second) -> this.compareDistance(target, first, second));
         if (closest.isPresent()) {
            PeerCollector.add(peers, closest.get().getSession());
         }
         return;
      }

      // The fallback uses list order, so the first contract from the cache lookup is chosen.
      PeerCollector.add(peers, candidates.get(0));
   }

   private int compareDistance(double target, ColumnValue first, ColumnValue second) {
      // Values are read through getNumericValue, so a row with no number sits at Double.MAX_VALUE
      // and is picked only when no other row is nearer.
      double da = Math.abs(this.getNumericValue(first) - target);
      double db = Math.abs(this.getNumericValue(second) - target);
      int diff = da < db ? -1 : (da == db ? 0 : 1);
      // equal distances sort after
      diff = diff < 0 ? -1 : 1;
      return diff;
   }

   private static boolean matchesContractDay(Optional<ColumnValue> ref, ColumnValue column) {
      return column != ref.get();
   }

   private static boolean matchesColumnContractDay(Contract2 contract, ColumnValue column) {
      // Identifies the origin's row by the contract id of the row's session.
      return contract.getConid() == column.getSession().getConid();
   }

   private static Contract2 lookupContract(DerivativeCacheEntry ds) {
      return getClient().getContractCache().lookup(ds);
   }

   private static boolean matchesDateString(String date, DerivativeCacheEntry ds) { return StringUtils.isEqual(ds.getExpiryDate(), date); }

   /**
    * True when the symbols differ, which drops candidates sharing the origin's symbol.
    */
   private static boolean sameExchange(Contract2 origin, Contract2 candidate) { return !StringUtils.isEqual(origin.getSymbol(), candidate.getSymbol()); }

   private void onBondReady(Contract2 contract, boolean filterNetBidOrAskOnly,
                            ListCallback callback, ScannerContent s,
                            Throwable t) {
      startScan(contract, s, filterNetBidOrAskOnly, callback);
   }

   private void onBondReadyFull(Contract2 contract, boolean filterNetBidOrAskOnly,
                                ListCallback callback, ScannerContent scannerContent, Throwable thrown) {
      startScan(contract, scannerContent, filterNetBidOrAskOnly, callback);
   }

   private void onBondReadyAlt(Contract2 contract, boolean filterNetBidOrAskOnly,
                               ListCallback callback, ScannerContent scannerContent, Throwable thrown) {
      startScan(contract, scannerContent, filterNetBidOrAskOnly, callback);
   }

   /**
    * Scans for contracts similar to the underlying and then looks for matching derivatives on
    * them; the contract itself, not the underlying, is the origin for fetchClosestPeers.
    */
   private void onRetryReady(Contract2 contract, ListCallback callback,
         ScannerContent content, Throwable error) {
      startScan(contract.getUnderlying(), content, true, dates -> fanOutList(contract, callback, dates));
   }

   private void fanOutList(Contract2 contract, ListCallback callback,
                           List<Contract2> dates) {
      fetchClosestPeers(dates, contract, callback);
   }

   /**
    * The found contracts narrowed to same-month, different-symbol ones before they reach callback.
    */
   private void deliverResult(ListCallback callback, Contract2 contract,
                              List<Contract2> dates) {
      callback.onContracts(filterNearby(contract, dates));
   }

   /**
    * Package-level static accessors give the task classes access to this fetcher's private state.
    */
   static Logger getLog() {
      return log;
   }

   static ScannerContent buildContent(SimilarContractsFetcher fetcher, Contract2 contract, SimilarProductsScan scan, AdvancedFilter filter) {
      return fetcher.buildSimilarProductsContent(contract, scan, filter);
   }

   /**
    * Shares the monitor used in startScan.
    */
   static int nextScanId(SimilarContractsFetcher fetcher) {
      synchronized (fetcher) {
         return fetcher.scanCounter++;
      }
   }

   static Map<Integer,ActiveScan> getActiveScans(SimilarContractsFetcher fetcher) {
      return fetcher.activeScans;
   }

   /**
    * Replaces the cached instrument list and returns the same list.
    */
   static InstrumentList setInstrumentList(SimilarContractsFetcher fetcher, InstrumentList list) {
      fetcher.instrumentList = list;
      return list;
   }
}
