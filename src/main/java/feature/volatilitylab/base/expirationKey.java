package feature.volatilitylab.base;

/** A Volatility Lab content that shows a choice of expiries. */
public interface expirationKey {

    OptionExpiresSetting getExpiresSetting();
}
