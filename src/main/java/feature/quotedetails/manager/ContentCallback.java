package feature.quotedetails.manager;

import belvalio.ScannerContent;

/**
 * Receives the scanner settings that find the contracts similar to a contract.
 */
@FunctionalInterface
public interface ContentCallback {

    void onContent(ScannerContent content);
}
