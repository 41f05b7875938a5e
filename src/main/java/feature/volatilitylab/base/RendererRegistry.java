package feature.volatilitylab.base;

import feature.rss.newswire.BulkRelatedContractsHandler.BulkScannerContent;

import java.util.List;

import belvalio.ScannerContent;

import scanner.FilterConfigSource;
import scanner.ScanParameterResponse;
import scanner.ScannerSubscription;

/**
 * The scan of a {@link VolatilityScanRequest}: the scanner parameters, once they arrive, pick the
 * instrument of the underlying's type, and a bulk content limits the scan to its contract ids.
 */
final class RendererRegistry extends ScannerSubscription {

    private final VolatilityScanRequest request;

    RendererRegistry(VolatilityScanRequest request, ScannerContent content, FilterConfigSource source) {
        super(source, content);
        this.request = request;
    }

    @Override
    protected void onParameters(ScanParameterResponse response) {
        VolatilityScanRequest.applyScanParameters(request, response, getModel());
    }

    @Override
    protected List<Integer> getContractIds() {
        if (getModel() instanceof BulkScannerContent) {
            return ((BulkScannerContent) getModel()).getConids();
        }
        return super.getContractIds();
    }
}
