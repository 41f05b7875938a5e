/*
 * Response body that JsonMapper fills from the server's JSON record, with each element of features
 * becoming an ABFeature. ABFeature compares its state against STATE_OFF and STATE_ON when the
 * guard is null.
 */
package feature.abfeature;

import feature.json.JsonField;

import java.util.ArrayList;
import java.util.List;

public class ABFeatureResponse {

    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;

    @JsonField(name = "application")
    private String application;

    @JsonField(name = "features", listType = ABFeature.class)
    private List<ABFeature> features = new ArrayList<>();

    public String getApplication() {
        return application;
    }

    public List<ABFeature> getFeatures() {
        return features;
    }

    @Override
    public String toString() {
        return application + ": " + features;
    }
}
