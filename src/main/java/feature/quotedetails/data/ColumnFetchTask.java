package feature.quotedetails.data;

import belvalio.ScannerContent;

import feature.quotedetails.manager.ListCallback;

import java.util.ArrayList;

import jclient.ClientContext;
import jclient.Contract2;

import scanner.ActiveScan;
import scanner.AdvancedFilter;
import scanner.InstrumentList;
import scanner.ScanParametersContext;
import scanner.similarproducts.SimilarProductsScan;
import scanner.similarproducts.SimilarProductsScanList;

/**
 * Runs the similar-products scan with the given id for a contract: the contracts it finds go to
 * the callback; an empty list when the service knows no scan of that id.
 */
class ColumnFetchTask implements Runnable {
    final SimilarContractsFetcher fetcher;
    final int columnId;
    final Contract2 contract;
    final ListCallback callback;

    ColumnFetchTask(SimilarContractsFetcher fetcher, int columnId, Contract2 contract, ListCallback callback) {
        this.fetcher = fetcher;
        this.columnId = columnId;
        this.contract = contract;
        this.callback = callback;
    }

    @Override
    public void run() {
        ClientContext.getInstance().getScanner().getSimilarProductsService().requestScans(scans -> {
            SimilarProductsScan scan = findScan(scans, columnId);
            if (scan == null) {
                SimilarContractsFetcher.getLog().warn("SimilarContractsFetcher: no similar products scan {} for {}", "" + columnId, contract);
                callback.onContracts(new ArrayList<>());
                return;
            }
            ScannerContent content = contentFor(fetcher, contract, scan);
            int id = SimilarContractsFetcher.nextScanId(fetcher);
            ActiveScan active = new ActiveScanTask(fetcher, content, contract, true, callback, id);
            active.setContext(ScanParametersContext.Default);
            // Registered before it starts, so an answer arriving at once can cancel it.
            SimilarContractsFetcher.getActiveScans(fetcher).put(id, active);
            active.start();
        });
    }

    /** The scan with the id; null when the list has none. */
    static SimilarProductsScan findScan(SimilarProductsScanList scans, int scanId) {
        for (SimilarProductsScan scan : scans) {
            if (scan.getScanId() == scanId) {
                return scan;
            }
        }
        return null;
    }

    /**
     * The content of the scan for the contract; a scan that names no instrument scans the
     * contract's own instrument of the session's scanner parameters.
     */
    static ScannerContent contentFor(SimilarContractsFetcher fetcher, Contract2 contract, SimilarProductsScan scan) {
        InstrumentList list = SimilarContractsFetcher.setInstrumentList(fetcher, ClientContext.getInstance().getScannerManager().getInstrumentList());
        ScannerContent content = SimilarContractsFetcher.buildContent(fetcher, contract, scan, new AdvancedFilter());
        if (content.getInstrument() == null && list != null) {
            content.setInstrument(fetcher.findInstrument(list, contract));
        }
        return content;
    }
}
