package feature.quotedetails.data;

import belvalio.ScannerContent;

import feature.quotedetails.manager.ListCallback;

import java.util.ArrayList;
import java.util.List;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractRegistry;

import jsecdef.DerivativeCacheEntry;

import scanner.ActiveScan;
import scanner.Contract;
import scanner.ScanResponse;

/**
 * One scan the fetcher runs for a contract: its answer, the contracts found in rank order, goes
 * to the callback (an empty list when the scan failed), and the fetcher then cancels the scan.
 */
class ActiveScanTask extends ActiveScan {
    final SimilarContractsFetcher fetcher;
    final Contract2 contract;
    final boolean filterNetBidOrAskOnly;
    final ListCallback callback;
    final int scanId;

    ActiveScanTask(SimilarContractsFetcher fetcher, ScannerContent content, Contract2 contract, boolean filterNetBidOrAskOnly,
            ListCallback callback, int scanId) {
        super(content);
        this.fetcher = fetcher;
        this.contract = contract;
        this.filterNetBidOrAskOnly = filterNetBidOrAskOnly;
        this.callback = callback;
        this.scanId = scanId;
    }

    @Override
    protected void onResponse(ScanResponse response) {
        List<Contract2> found = new ArrayList<>();
        if (response.getErrorText() != null && !response.getErrorText().isEmpty()) {
            SimilarContractsFetcher.getLog().warn("SimilarContractsFetcher: scan {} for {} (net bid or ask only {}) failed: {}",
                    "" + scanId, contract, "" + filterNetBidOrAskOnly, response.getErrorText());
        } else if (response.getContracts() != null) {
            for (Contract result : response.getContracts()) {
                Contract2 resolved = toContract(result);
                if (resolved != null) {
                    found.add(resolved);
                }
            }
        }
        fetcher.cancelScan(scanId);
        callback.onContracts(found);
    }

    /** The session's contract for a scan result: the known one, else one made from the scanner's details. */
    private static Contract2 toContract(Contract result) {
        int conid = result.getContractIdAsInt();
        ClientContext client = ClientContext.getInstance();
        ContractRegistry registry = client.getContractRegistry();
        Contract2 known = registry.find(conid);
        if (known != null) {
            return known;
        }
        DerivativeCacheEntry details = client.getServices().getScannerSubscriptions().getDetails(conid);
        return details == null ? null : registry.getOrCreate(details);
    }
}
