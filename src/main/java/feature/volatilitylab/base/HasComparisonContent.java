package feature.volatilitylab.base;

/** A content comparing contracts; its comparison is its quote settings. */
public interface HasComparisonContent extends DefinitionSource {

    ComparisonContent getComparisonContent();

    @Override
    default ComparisonContent getQuoteSettings() {
        return getComparisonContent();
    }
}
