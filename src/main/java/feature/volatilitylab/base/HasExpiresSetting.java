package feature.volatilitylab.base;

/** A content with an expiries setting; the same capability as {@link expirationKey}. */
public interface HasExpiresSetting extends expirationKey {
}
