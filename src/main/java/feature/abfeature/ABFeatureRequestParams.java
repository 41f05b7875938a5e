/*
 * Request body that ABFeatureRequestMessage serializes as JSON with keys application and
 * applicationFilters; the application is fixed at construction and the filters are set afterwards.
 */
package feature.abfeature;

import feature.json.JsonField;

public class ABFeatureRequestParams {
    @JsonField(name = "application")
    private ABFeatureApplication application;
    @JsonField(name = "applicationFilters")
    private ABFeatureFilters filters;

    public void setFilters(ABFeatureFilters filters) {
        this.filters = filters;
    }

    public ABFeatureRequestParams(ABFeatureApplication application) {
        this.application = application;
    }
}
