/*
 * Runs a one-shot scan for an underlying contract and posts the related contracts it finds as a
 * list. start takes a fresh id from a shared counter and subscribes a RendererRegistry built from
 * the scan content. onScanResponse collects the matched conids, leaving out the underlying's own,
 * and sends them to the contract resolver with a CtciSessionManager. resolveContracts then posts
 * the resolved contracts through postResult. The scan code depends on the underlying's security
 * type, and the keys combine that code, a seed and the request id.
 */
package feature.volatilitylab.base;

import feature.rss.newswire.BulkRelatedContractsHandler.BulkScannerContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.Contract2;

import jfix.ArConidExchangePair;
import jfix.ColumnFilter;
import jfix.ConidExchangePair;

import belvalio.ScannerContent;

import jutils.StringUtils;

import scanner.Contract;
import scanner.Contracts;
import scanner.FilterConfigSource;
import scanner.Instrument;
import scanner.ScanMode;
import scanner.ScanParameterResponse;
import scanner.ScanResponse;
import scanner.ScanType;
import scanner.ScannerListItem;
import scanner.ScannerSubscription;

import trader.common.ValidationException;

import twslaunch.jconnection.DisconnectReason;

final class VolatilityScanRequest extends PendingRequest<Contract2, List<Contract2>> implements FilterConfigSource {
    /**
     * Static and shared by all instances, so ids from different requests never repeat within the
     * process.
     */
    private static final AtomicInteger idCounter = new AtomicInteger();

    private final int resultLimit;

    private final String scanCode;

    /**
     * The scan code plus the seed, fixed for the instance; getScanKey adds the current request id
     * to it.
     */
    private final String baseKey;

    private int requestId;

    private ScannerSubscription scannerHandle;

    private boolean started;

    public VolatilityScanRequest(Contract2 underlying, int maxResults, int seed) {
        super(underlying);
        // Futures use FUT_ALL_CONTRACTS, indices use IND_ALL_CONTRACTS, and every other security
        // type uses ETF1_STK_ALL_CONTRACTS.
        scanCode = ColumnFilter.FUT == underlying.getSecType() ? "FUT_ALL_CONTRACTS"
                                                                     : ColumnFilter.IND == underlying.getSecType() ? "IND_ALL_CONTRACTS"
                                                                                                           : "ETF1_STK_ALL_CONTRACTS";
        resultLimit = maxResults;
        // For an index with seed 7 the base key is IND_ALL_CONTRACTS:7. If this is the first start
        // in the process, the scan key then becomes IND_ALL_CONTRACTS:7:1.
        baseKey = scanCode + ":" + seed;
    }

    private ScannerContent buildScanContent() {
        ScanType scanType = new ScanType();
        scanType.setScanCode(scanCode);

        // A bulk scan limited to the underlying's own conid, starting with the STOCKS instrument.
        // applyScanParameters can replace that instrument for futures and indices.
        ScannerContent scanContent = new BulkScannerContent(Collections.singletonList(getRequest().getConid()));
        scanContent.setBulk(true);
        scanContent.setInstrument(Instrument.STOCKS);
        scanContent.setScanType(scanType);
        scanContent.setMaxResults(resultLimit);
        scanContent.setConid(getRequest().getConid());
        return scanContent;
    }

    private void applyScanParameters(ScanParameterResponse scanParamResp, ScannerContent scanContent) {

        // Keeps the STOCKS instrument when there are no parameters or no instrument list, or when
        // the underlying is neither a future nor an index.
        if (scanParamResp == null) {
            return;
        }
        if (scanParamResp.getInstrumentList() == null) {
            return;
        }
        if ((ColumnFilter.FUT != getRequest().getSecType()) && (ColumnFilter.IND != getRequest().getSecType())) {
            return;
        }
        List<ScannerListItem> instrumentList = scanParamResp.getInstrumentList();
        Iterator localIterator = instrumentList.iterator();
        // take the first instrument of the underlying's type
        while (localIterator.hasNext()) {
            ScannerListItem item = (ScannerListItem) localIterator.next();
            Instrument i = (Instrument) item;
            // Matches the underlying's security type code against the instrument type. If nothing
            // matches, the instrument stays unchanged.
            if (getRequest().getSecType().getCode().equals(i.getType())) {
                scanContent.setInstrument(i);
                break;
            }

        }
    }

    @Override
    public String getScanKey() {
        // requestId is 0 until start runs, so the key ends in 0 before then.
        return baseKey + ":" + requestId;
    }

    @Override
    public String getBaseKey() {
        return baseKey;

    }

    @Override
    public int getScanId() {
        return requestId;
    }

    @Override
    public boolean isInternal() {
        return true;
    }

    @Override
    public void validate() throws ValidationException {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    @Override
    protected void start() {
        requestId = idCounter.incrementAndGet();
        scannerHandle = new RendererRegistry(this, buildScanContent(), this);
        scannerHandle.setOneShot(true);
        // Records whether subscribe succeeded. restart subscribes again only when it did not and
        // goLive is false.
        started = scannerHandle.subscribe();

    }

    @Override
    public ScannerSubscription getScanner() {
        return scannerHandle;
    }

    @Override
    public ScanMode getScanMode() {
        return ScanMode.STANDARD;
    }

    @Override
    public String getDisplayKey() {
        return getScanKey();
    }

    @Override
    public Contracts onScanResponse(ScanResponse response) {
        // The timer stops as soon as any response arrives, whether or not it is empty.
        scannerHandle.stopTimer();
        Contracts contracts = response.getContracts();
        // With no contracts nothing is sent for resolving, so this path never calls postResult.
        if ((contracts == null) || (contracts.size() == 0)) {
            return contracts;
        }
        ArConidExchangePair resolving = new ArConidExchangePair();
        // Every conid is resolved with the same ANYEXCH exchange.
        String exchange = "ANYEXCH";
        // resolve every match except the underlying itself
        for (Contract contract : contracts) {
            int conid = contract.getContractIdAsInt();
            // The underlying can appear among its own matches and is skipped here.
            if (conid != getRequest().getConid()) {
                resolving.add(new ConidExchangePair(contract.getContractIdAsInt(), exchange));
            }
        }
        StringUtils.info(this + ":" + resolving.size() + "   result: " + resolving);
        ChartPresenter.getInstance().getServices().getContractResolver().resolve(resolving, new CtciSessionManager(this, resolving));
        return contracts;
    }

    private void resolveContracts(ArConidExchangePair req, Contract2[] matching) {
        // Indexes the resolved contracts by conid, so the result follows the order of the request
        // rather than the resolver's answer. Conids without a defined contract are dropped.
        HashMap index = new HashMap();

        for (Contract2 c : matching) {
            index.put(c.getConid(), c);
        }

        List resolved = new ArrayList();

        for (ConidExchangePair r : req) {
            Contract2 c = (Contract2) index.get(r.getConid());
            if (!Contract2.isUndefined(c)) {
                resolved.add(c);
            }
        }
        StringUtils.info(this + ":" + resolved.size() + " resloved: " + req);
        postResult(resolved);
    }

    @Override
    public void restart(boolean goLive) {
        scannerHandle.getModel().getSettings().setDirty(true);

        scannerHandle.reset();
        if ((!goLive) && (!started)) {
            scannerHandle.subscribe();
        }
    }

    private void stopScan() {
        scannerHandle.unsubscribe();
    }

    @Override
    public void onScanMatches(Contracts scanMatches) {
        if ((scanMatches != null) && (!scanMatches.isEmpty())) {
            // Unsubscribing is deferred through runLater as soon as any matches arrive, not done
            // inside this callback.
            ChartPresenter.getInstance().runLater(this::stopScan);
        }
    }

    @Override
    public void onError(String opaqueKey) {
        scannerHandle.stopTimer();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDisconnected(DisconnectReason paramDisconnectReason) {
    }

    @Override
    public void onLoad(boolean loadRequiredData) {
    }

    @Override
    public synchronized void destroy() {
        // scannerHandle is null until start has run, so destroy before start only clears the
        // callbacks.
        if (scannerHandle != null) {
            scannerHandle.stopTimer();

            scannerHandle.unsubscribe();
        }
        super.destroy();
    }

    @Override
    public String toString() {
        // Identity hash, scan key, then the underlying's conid and symbol; the info logs print
        // this.
        return System.identityHashCode(this) + "@" + getScanKey() + "->" + getRequest().getConid() + ":" + getRequest().getSymbol();
    }

    // entry points for the scanner and the contract resolver callbacks
    static void applyScanParameters(VolatilityScanRequest request, ScanParameterResponse scanParamResp,
                                    ScannerContent scanContent) {
        request.applyScanParameters(scanParamResp, scanContent);
    }

    static void resolveContracts(VolatilityScanRequest request, ArConidExchangePair req, Contract2[] matching) {
        request.resolveContracts(req, matching);
    }

}
