package feature.volatilitylab.base;

/** A Volatility Lab content that compares contracts' quotes. */
public interface DefinitionSource {

    ComparisonContent getQuoteSettings();
}
