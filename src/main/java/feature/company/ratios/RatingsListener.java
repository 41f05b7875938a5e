package feature.company.ratios;

import jclient.Contract2;

/** Gets the answer to a request for a company's fundamental ratios. */
public interface RatingsListener {

    void onRatings(Contract2 contract, RatingsSource ratings);

    void onRatingsError(Contract2 contract, String reason);
}
