package feature.bot.statemachine;

import belvalio.ScannerContent;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractRegistry;

import jsecdef.DerivativeCacheEntry;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import scanner.ActiveScan;
import scanner.Contract;
import scanner.ScanParameterResponse;
import scanner.ScanResponse;

/**
 * Runs the scan of one scan type of a bot scan request. Its answer becomes the request's result
 * for that scan type: the contracts found in rank order, filed with the fetcher under the scan's
 * content, after which the fetcher checks whether every scan type has answered.
 */
class ContentScanner extends ActiveScan {
    private static final Logger LOG = LogManager.getLogger(ContentScanner.class);

    private final BotScanDataFetcher fetcher;
    private final ScannerContent resultKey;

    ContentScanner(BotScanDataFetcher fetcher, ScannerContent content, ScannerContent resultKey, ScanParameterResponse parameters) {
        super(content);
        this.fetcher = fetcher;
        this.resultKey = resultKey;
        setParameterResponse(parameters);
    }

    @Override
    protected void onResponse(ScanResponse response) {
        ContentFetcher result = new ContentFetcher(getContent());
        if (response.getErrorText() != null && !response.getErrorText().isEmpty()) {
            LOG.warn("Bot scan {} failed: {}", getKey(), response.getErrorText());
        } else if (response.getContracts() != null) {
            for (Contract contract : response.getContracts()) {
                result.addResult(toContract(contract));
            }
        }
        if (getScanType() != null) {
            result.setSubject(getScanType().getDisplayName());
        }
        result.setComplete(true);
        synchronized (fetcher) {
            BotScanDataFetcher.getContentFetchers(fetcher).put(resultKey, result);
        }
        BotScanDataFetcher.notifyContentComplete(fetcher);
    }

    /** The session's contract for a scan result: the known one, else one made from the scanner's details. */
    private static Contract2 toContract(Contract contract) {
        int conid = contract.getContractIdAsInt();
        ContractRegistry registry = ClientContext.getInstance().getContractRegistry();
        Contract2 known = registry.find(conid);
        if (known != null) {
            return known;
        }
        DerivativeCacheEntry details = BotScanDataFetcher.getScanner().getDetails(conid);
        return details == null ? null : registry.getOrCreate(details);
    }
}
