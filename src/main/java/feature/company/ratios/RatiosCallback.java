package feature.company.ratios;

import jclient.Contract2;

/**
 * Told of the ratios and the description text of a company: once when they are first loaded, and
 * again on every later change.
 */
public interface RatiosCallback {

    void onRatiosLoaded(Contract2 contract, RatingsSource ratios);

    void onTextLoaded(Contract2 contract, String text);

    void onRatiosChanged(Contract2 contract, RatingsSource ratios);

    void onTextChanged(Contract2 contract, String text);
}
