/*
 * Feeds ABFeatureManager a canned feature list, or a failure, through handleResponse and checks
 * its on/off answers. Before any response every feature reads as off. A state of 1 means on and 0
 * means off, and an optional accounts map limits a feature per account. After a failure, a later
 * feature list changes nothing.
 */
package feature.abfeature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import feature.json.JsonMapper;

class ABFeatureManagerTest {

    /**
     * Parses the text the way a server reply would be, giving the manager a filled-in
     * ABFeatureResponse.
     */
    private static ABFeatureResponse response(String json) {
        return JsonMapper.fill(new JSONObject(json), new ABFeatureResponse());
    }

    /**
     * Four features: two plain on/off entries, FRACTIONS_AD limited to accounts with U1 on and U2
     * off, and CONTACT_US_2 with no account list.
     */
    private static final String FEATURES = "{\"application\":\"TWS\",\"features\":["
        + "{\"id\":\"TRADING_VIEW\",\"state\":1},"
        + "{\"id\":\"show2020Ads\",\"state\":0},"
        + "{\"id\":\"FRACTIONS_AD\",\"state\":1,\"hasMore\":false,\"accounts\":{\"U1\":1,\"U2\":0}},"
        + "{\"id\":\"CONTACT_US_2\",\"state\":1}]}";

    @Test
    void serverFeaturesAnswerWhichFeaturesAreOn() {
        ABFeatureManager manager = new ABFeatureManager();
        assertFalse(manager.isFeatureOn("TRADING_VIEW"));

        // The second argument is the error, and null means the load succeeded.
        manager.handleResponse(response(FEATURES), null);

        assertTrue(manager.isFeatureOn("TRADING_VIEW"));
        assertFalse(manager.isFeatureOn("show2020Ads"));
        assertFalse(manager.isShow2020AdsEnabled());
        assertFalse(manager.isFeatureOn("UNKNOWN"));
        // The future completes with all four listed features, including the one that is off.
        assertEquals(4, manager.getFeaturesFuture().join().size());
    }

    @Test
    void accountListedFeaturesAreAllowedOnlyForTheirAccounts() {
        ABFeatureManager manager = new ABFeatureManager();
        manager.handleResponse(response(FEATURES), null);

        assertTrue(manager.isFractionsAdAllowed("U1"));
        assertFalse(manager.isFractionsAdAllowed("U2"));
        // An account that is absent from a feature's account map is refused.
        assertFalse(manager.isFractionsAdAllowed("U3"));
        // no accounts listed: allowed for every account
        assertTrue(manager.isContactUsAllowed("U3"));
    }

    @Test
    void failedLoadLeavesEveryFeatureOff() {
        ABFeatureManager manager = new ABFeatureManager();
        // A null response paired with an error is the failed-load case.
        manager.handleResponse(null, new RuntimeException("no reply"));

        assertNull(manager.getFeature("TRADING_VIEW"));
        assertFalse(manager.isFeatureOn("TRADING_VIEW"));
        assertFalse(manager.isContactUsAllowed("U1"));
        // a later answer cannot change the failed result
        manager.handleResponse(response(FEATURES), null);
        assertFalse(manager.isFeatureOn("TRADING_VIEW"));
    }
}
