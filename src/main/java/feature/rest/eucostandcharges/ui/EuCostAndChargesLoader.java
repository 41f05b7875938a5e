package feature.rest.eucostandcharges.ui;

import feature.rest.eucostandcharges.request.EUCostAndChargesRequestBase;

import java.util.concurrent.CompletableFuture;

/**
 * Loads the cost and charges PDF of a request from the report endpoint and keeps the bytes of the
 * last response.
 */
public interface EuCostAndChargesLoader {

    /**
     * Starts loading the PDF for the request; the future completes when loading ends, or
     * exceptionally when it failed or ran past the timeout.
     */
    CompletableFuture<Void> loadPdf(String url, EUCostAndChargesRequestBase request, int timeoutMillis);

    /** The bytes of the PDF last loaded; empty when none was captured. */
    byte[] getPdfBytes();

    /** Stops loading and releases what the loader holds. */
    void destroy();
}
