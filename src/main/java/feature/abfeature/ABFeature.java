/*
 * Holds one feature entry filled from the server's JSON through JsonField annotations: its id, a
 * numeric state, a hasMore flag and a map from account to a per-account value. isOn, isOff,
 * isAvailableFor and isDisabledFor read these fields. Each picks its rule by whether
 * ABFeatureManager's shared guard is null, which is how that class starts.
 */
package feature.abfeature;

import feature.json.JsonField;

import java.util.HashMap;
import java.util.Map;

import jutils.StringUtils;

public class ABFeature {

    @JsonField(name = "id")
    private String featureId;

    @JsonField(name = "state")
    private int state = Integer.MAX_VALUE;

    @JsonField(name = "hasMore")
    private boolean hasMore;

    @JsonField(name = "accounts", mapValueType = Integer.class)
    private Map<String, Integer> accounts;

    public String getFeatureId() {
        return featureId;
    }

    public int getState() {
        return state;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public Map<String, Integer> getAccounts() {
        return accounts;
    }

    public boolean isOn() {
        if (ABFeatureManager.getGuard() == null) {
            return state == ABFeatureResponse.STATE_ON;
        }
        return (state & 1) != 0;
    }

    /** Whether the feature is switched on, as isOn. */
    public boolean isEnabled() {
        return isOn();
    }

    public boolean isOff() {
        if (ABFeatureManager.getGuard() == null) {
            return state == ABFeatureResponse.STATE_OFF;
        }
        return (state & 1) != 0;
    }

    /**
     * With a null guard an explicit entry decides, true only for 1, and an unlisted account falls
     * back to hasMore. Example: accounts {"U1": 0} with hasMore true gives false for "U1" and true
     * for "U2".
     */
    public boolean isAvailableFor(String account) {
        if (ABFeatureManager.getGuard() != null) {
            return accounts.containsKey(account);
        }
        if (accounts.containsKey(account)) {
            return accounts.get(account) == 1;
        }
        return hasMore;
    }

    public boolean isDisabledFor(String account) {
        if (ABFeatureManager.getGuard() != null) {
            return accounts.containsKey(account);
        }
        // Only an explicit 0 entry counts; an unlisted account is not disabled here, whatever
        // hasMore says.
        return accounts.containsKey(account) && accounts.get(account) == 0;
    }

    public ABFeature() {
        accounts = new HashMap<>();
    }

    public ABFeature(String featureId, int state, boolean hasMore) {
        this.featureId = featureId;
        this.state = state;
        this.hasMore = hasMore;
        accounts = new HashMap<>();
        // The guard is static in ABFeatureManager, so this switch affects every ABFeature and the
        // manager, not just this instance.
        if (StringUtils.getToggle()) {
            ABFeatureManager.setGuard(new String[2]);
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        String[] guard = ABFeatureManager.getGuard();
        // With a null guard the state prints as ON, OFF or its raw number, e.g. "X=5,
        // hasMore=false, accounts={}" for state 5.
        String ret = featureId + "=" + (guard == null ? (isOn() ? "ON" : (isOff() ? "OFF" : state)) : (isOn() ? 1 : 0)) + ", hasMore=" + hasMore + ", accounts=" + accounts;
        if (guard != null) {
            StringUtils.applyToggle(StringUtils.getSecondaryToggle());
        }
        return ret;
    }
}
