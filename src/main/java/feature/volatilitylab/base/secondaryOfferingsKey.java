package feature.volatilitylab.base;

/** A Volatility Lab content that shows one expiry at a time. */
public interface secondaryOfferingsKey {

    SoloExpirySetting getSoloExpiry();
}
