/*
 * Routes quote-details tile requests for one or more contracts to data sources and turns their
 * answers into listener callbacks. Live column updates go through a ColumnValueSubscription,
 * one-off column reads through BatchFetch, and similar products, per-column lists, scanners and
 * bar data through a lazily created SimilarContractsFetcher. Each result is wrapped by the tile
 * type (toUpdate, contractUpdate) or in a QuoteDetailsBarData before it reaches the listener. A
 * static session id, shared by every instance, decides whether the fetcher is created and which
 * bar-data requests are sent.
 */
package feature.quotedetails.manager;

import feature.quotedetails.data.BatchFetch;
import feature.quotedetails.data.ColumnValueSubscription;
import feature.quotedetails.data.SimilarContractsFetcher;
import feature.quotedetails.model.QuoteDetailsBarData;
import feature.quotedetails.model.QuoteDetailsTileType;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jclient.Contract2;

import belvalio.ScannerContent;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jutils.CollectionUtils2;
import twslaunch.trader.common.Disposable;

public class QuoteDetailsManager {
    private static final Logger logger = LogManager.getLogger(QuoteDetailsManager.class);

    /**
     * Created on first use by getDataCache and then reused by every fetcher call on this instance.
     */
    private SimilarContractsFetcher dataCache = null;

    /**
     * Creates the fetcher only while no session id is set; once a session id is set, the field is
     * returned as it stands, so whatever instance was built earlier keeps serving the calls.
     */
    private SimilarContractsFetcher getDataCache() {
        String sessionId = getSessionId();
        SimilarContractsFetcher cache = this.dataCache;
        if (sessionId == null) {
            if (cache == null) {
                cache = new SimilarContractsFetcher();
                this.dataCache = cache;
            }
            cache = this.dataCache;
        }
        return cache;
    }

    /**
     * Wraps the single contract in a one-element list so one-contract and multi-contract tiles
     * share the same subscription path.
     */
    public Disposable createTile(final TileUpdateListener listener, final Contract2 contract, final QuoteDetailsTileType type) {
        return createTileForContracts(listener, Collections.singletonList(contract), type);
    }

    public Disposable createTileForContracts(final TileUpdateListener listener, final List<Contract2> contracts, final QuoteDetailsTileType type) {
        String sessionId = getSessionId();
        // Columns from all contracts are merged and deduplicated in first-seen order, so a column
        // shared by several contracts is requested once. The returned ColumnValueSubscription is the caller's
        // handle to dispose, and updates reach the listener through its callback.
        final ColumnValueSubscription result = new ColumnValueSubscription(contracts, contracts.stream().flatMap(it -> streamColumns(type, it))
                .distinct()
                .collect(Collectors.toList()),
                QuoteDetailsTileType.COLUMNS_WITH_TOOLTIPS, data -> publishUpdates(listener, type, data));
        if (sessionId != null) {
            StringUtils.setFlag(StringUtils.isFlagSet());
        }
        return result;
    }

    /**
     * Sends the tile type's contract update straight to the listener without fetching anything.
     */
    public void sendContractUpdate(TileUpdateListener listener, Contract2 contract, QuoteDetailsTileType tileType) {
        listener.onUpdate(tileType.contractUpdate(contract));
    }

    private static Stream<Integer> streamColumns(QuoteDetailsTileType type, Contract2 it) {
        return type.columns(it).stream();
    }

    /**
     * One-off read of the tile type's columns for a single contract; the BatchFetch object is not
     * kept, so results arrive only through the callback, each converted by publishUpdate.
     */
    public void requestColumns(final TileUpdateListener listener, final Contract2 contract, final QuoteDetailsTileType tileType) {
        new BatchFetch(Collections.singletonList(contract), tileType.columns(contract),
                it -> publishUpdate(listener, tileType, it)
        );
    }

    public void fetchSimilarProducts(final SimilarProductsListener listener, final Contract2 contract, final QuoteDetailsTileType type) {
        // The callback object keeps the contract so a failure can be logged by its display name,
        // and it answers the listener with a list on both success and failure.
        getDataCache().fetchSimilarProducts(contract, new SimilarProductsCallback(this, listener, contract));
    }

    public void requestByColumn(final ListCallback listener, final Contract2 contract, final int column, final QuoteDetailsTileType type) {
        getDataCache().requestByColumn(contract, column, listener);
    }

    public void dispatchByInstrumentType(final ListCallback listener, final Contract2 contract) {
        getDataCache().dispatchByInstrumentType(contract, false, listener);
    }

    /**
     * Bar data for one column number. With no session id set, market-data based columns go to the
     * legacy request when that list is non-empty, and the histogram request then depends on
     * whether the histogram list is empty. With a session id set, the legacy request is skipped
     * and the flag computed from the market-data list decides whether the histogram request is
     * sent.
     */
    public void loadBarDataAt(final BarDataListener owner, final Contract2 contract, final int columnNumber, final QuoteDetailsTileType type) {
        String sessionID = getSessionId();
        boolean empty = CollectionUtils2.isEmpty((Collection) type.mdBasedBarColumns(contract));

        if (sessionID == null) {
            if (!empty) {
                getDataCache().requestLegacyBarData(contract, type.mdBasedBarColumns(contract), columnNumber, map -> publishDefaultBars(owner, type, contract, map));
            }

            // Reuses the flag so the check below now refers to the histogram-based columns.
            empty = CollectionUtils2.isEmpty((Collection) type.histogramBasedBarColumns(contract));
        }

        if (!empty) {
            getDataCache().requestBarData(contract, type.histogramBasedBarColumns(contract), columnNumber, map -> publishHistogramBars(owner, type, contract, map));
        }
    }

    /**
     * Same branching as loadBarDataAt, but each request covers every bar column instead of one
     * column number.
     */
    public void loadBarData(final BarDataListener owner, final Contract2 contract, final QuoteDetailsTileType type) {
        String sessionId = getSessionId();
        boolean empty = CollectionUtils2.isEmpty((Collection) type.mdBasedBarColumns(contract));

        if (sessionId == null) {
            if (!empty) {
                getDataCache().requestLegacyBarDataByColumns(contract, type.mdBasedBarColumns(contract), map -> publishBars(owner, type, contract, map));
            }

            empty = CollectionUtils2.isEmpty((Collection) type.histogramBasedBarColumns(contract));
        }

        if (!empty) {
            getDataCache().requestBarDataByColumns(contract, type.histogramBasedBarColumns(contract), map -> publishMdBars(owner, type, contract, map));
        }
    }

    public void requestScanners(Contract2 contract, ContentCallback callback) {
        // The cast picks the ContentCallback overload for the lambda; each ScannerContent is
        // forwarded unchanged to the caller's callback.
        getDataCache().dispatchByInstrumentTypeCallback(contract, (ContentCallback) it -> notifyScanner(callback, it));
    }

    private static void notifyScanner(ContentCallback callback, ScannerContent it) {
        callback.onContent(it);
    }

    /**
     * All four bar publishers build the same QuoteDetailsBarData from tile type, contract and
     * fetched map and hand it to onBarData; they differ only in which request uses them.
     */
    private static void publishMdBars(BarDataListener owner, QuoteDetailsTileType type, Contract2 contract, Map map) {
        owner.onBarData(new QuoteDetailsBarData(type, contract, map));
    }

    private static void publishBars(BarDataListener owner, QuoteDetailsTileType type, Contract2 contract, Map map) {
        owner.onBarData(new QuoteDetailsBarData(type, contract, map));
    }

    private static void publishHistogramBars(BarDataListener owner, QuoteDetailsTileType type, Contract2 contract, Map map) {
        owner.onBarData(new QuoteDetailsBarData(type, contract, map));
    }

    private static void publishDefaultBars(BarDataListener owner, QuoteDetailsTileType type, Contract2 contract, Map map) {
        owner.onBarData(new QuoteDetailsBarData(type, contract, map));
    }

    /**
     * Converts the raw value list with the tile type's toUpdate; publishUpdates does the same for
     * subscription callbacks.
     */
    private static void publishUpdate(final TileUpdateListener listener, final QuoteDetailsTileType tileType, final List data) {
        listener.onUpdate(tileType.toUpdate(data));
    }

    private static void publishUpdates(final TileUpdateListener listener, final QuoteDetailsTileType tileType, final List data) {
        listener.onUpdate(tileType.toUpdate(data));
    }

    // Getters/Setters

    static Logger getLogger() {
        return logger;
    }

    public static void setSessionId(String sessionId) {
        QuoteDetailsManager.sessionId = sessionId;
    }

    public static String getSessionId() {
        return sessionId;
    }

    /**
     * Static, so setting it affects every QuoteDetailsManager at once; null means no session,
     * which allows fetcher creation and the legacy bar requests.
     */
    private static String sessionId = null;
}
