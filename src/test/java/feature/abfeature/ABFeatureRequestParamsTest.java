/*
 * Serialises the params with JsonMapper and reads the JSON back by key, which pins the names the
 * server receives.
 */
package feature.abfeature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import feature.json.JsonMapper;

/** The body of the feature request: the application and the client filters under their JSON names. */
class ABFeatureRequestParamsTest {

    @Test
    void paramsWrittenUnderJsonNames() {
        ABFeatureRequestParams params = new ABFeatureRequestParams(ABFeatureApplication.TWS);
        // A request with no filters set writes no applicationFilters key at all.
        assertFalse(JsonMapper.toJson(params).has("applicationFilters"));

        ABFeatureFilters filters = new ABFeatureFilters();
        filters.setEnvironment(ABFeatureApplicationEnv.BETA.name());
        // The setter names differ from the JSON keys: environment is written as env and
        // whitelisted as wl.
        filters.setWhitelisted(true);
        filters.setDemoUser(false);
        params.setFilters(filters);
        org.json.h json = JsonMapper.toJson(params);
        assertEquals("TWS", json.getString("application"));
        org.json.JSONObject f = json.getJSONObject("applicationFilters");
        assertEquals("BETA", f.getString("env"));
        assertTrue(f.getBoolean("wl"));
        assertFalse(f.getBoolean("demoUser"));
        // A filter field that was never set is left out of the output rather than written.
        assertFalse(f.has("ssoAuth"));
    }
}
