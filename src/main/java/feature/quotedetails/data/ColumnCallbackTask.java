package feature.quotedetails.data;

import feature.quotedetails.manager.ContentCallback;

import jclient.ClientContext;
import jclient.Contract2;

import scanner.similarproducts.SimilarProductsScan;

/**
 * Hands the content of the similar-products scan with the given id for a contract to the
 * callback, without running it; nothing is handed over when the service knows no scan of that id.
 */
class ColumnCallbackTask implements Runnable {
    final SimilarContractsFetcher fetcher;
    final int columnId;
    final Contract2 contract;
    final ContentCallback callback;

    ColumnCallbackTask(SimilarContractsFetcher fetcher, int columnId, Contract2 contract, ContentCallback callback) {
        this.fetcher = fetcher;
        this.columnId = columnId;
        this.contract = contract;
        this.callback = callback;
    }

    @Override
    public void run() {
        ClientContext.getInstance().getScanner().getSimilarProductsService().requestScans(scans -> {
            SimilarProductsScan scan = ColumnFetchTask.findScan(scans, columnId);
            if (scan == null) {
                SimilarContractsFetcher.getLog().warn("SimilarContractsFetcher: no similar products scan {} for {}", "" + columnId, contract);
                return;
            }
            callback.onContent(ColumnFetchTask.contentFor(fetcher, contract, scan));
        });
    }
}
