package feature.volatilitylab.base;

/** A Volatility Lab content tied to one option expiry. */
public interface HasExpiry {

    String getExpiry();

    void setExpiry(String expiry);
}
