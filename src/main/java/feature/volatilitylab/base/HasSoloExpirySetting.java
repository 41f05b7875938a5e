package feature.volatilitylab.base;

/** A content showing one expiry at a time; its setting is its solo expiry. */
public interface HasSoloExpirySetting extends secondaryOfferingsKey {

    /** The content's own setting; implementations return their field. */
    SoloExpirySetting getSoloExpirySetting();

    @Override
    default SoloExpirySetting getSoloExpiry() {
        return getSoloExpirySetting();
    }
}
