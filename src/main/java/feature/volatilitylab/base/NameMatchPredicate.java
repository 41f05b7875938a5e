package feature.volatilitylab.base;

/** A Volatility Lab content with a strike selection of its own. */
public interface NameMatchPredicate {

    StrikeSelectionSetting getStrikeSetting();
}
