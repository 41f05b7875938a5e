package feature.volatilitylab.base;

/** A Volatility Lab content tied to one option expiry. */
public interface OptionContract2 {

    String getExpiry();

    void setExpiry(String expiry);
}
