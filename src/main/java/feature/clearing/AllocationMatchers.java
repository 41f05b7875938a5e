package feature.clearing;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import advisor.AllocationType;

import fa.allocations.AllocationParams;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;

/**
 * The allocation matchers registered for accounts and allocation targets (groups, profiles,
 * models). A lookup that finds none gives NONE, which matches no context.
 */
public class AllocationMatchers {

    /** Matches nothing: no allocation mark is shown. */
    public static final AllocationMatcher NONE = new AllocationMatcher() {
        @Override
        public boolean matches(ClientContext context) {
            return false;
        }

        @Override
        public String getLabel() {
            return "";
        }

        @Override
        public AllocationType getAllocationType() {
            return AllocationType.DISABLED;
        }
    };

    private final Map<String, AllocationMatcher> matchers = new ConcurrentHashMap<>();

    /** Registers the matcher of an account code, or of a group, profile or model name. */
    public void register(String key, AllocationMatcher matcher) {
        if (key != null && matcher != null) {
            matchers.put(key, matcher);
        }
    }

    public void unregister(String key) {
        if (key != null) {
            matchers.remove(key);
        }
    }

    /** The matcher of the account; NONE when none is registered. */
    public AllocationMatcher find(AccountSpec account) {
        AllocationMatcher m = account == null ? null : matchers.get(account.getAccountCode());
        return m == null ? NONE : m;
    }

    /** The matcher of the allocation's model, profile or group, in that order; NONE when none is registered. */
    public AllocationMatcher find(AllocationParams params) {
        if (params == null) {
            return NONE;
        }
        for (String key : new String[] { params.getModelCode(), params.getProfile(), params.getGroup() }) {
            AllocationMatcher m = key == null ? null : matchers.get(key);
            if (m != null) {
                return m;
            }
        }
        return NONE;
    }
}
