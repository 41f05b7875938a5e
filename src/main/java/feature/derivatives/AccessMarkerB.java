package feature.derivatives;

import optionmodel.Expiry;

/**
 * Decides which expiries an option filter lets through.
 */
interface AccessMarkerB {

  boolean matchesExpiry(Expiry expiry);
}
