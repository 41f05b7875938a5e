package advisor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jfix.FixFieldReader;

/**
 * Loads the allocation groups and methods a user may choose for an account. Groups come in
 * 6160, methods in 6161, the active groups as a list in 6562, the default method in 6563 and
 * "account=method" pairs in 6564.
 */
final class ControllerKey extends FaLoader<RequestKey, GroupedAllocationParams> {

    ControllerKey(AbstractFaRequests<?> owner) {
        super(owner);
    }

    @Override
    FaRequest requestFor(RequestKey key, String code) {
        return new FaRequest("groups", code).with(FaRequest.USER, key.part(0)).with(FaRequest.ACCOUNT, key.part(1));
    }

    @Override
    GroupedAllocationParams parse(FixFieldReader reply) {
        Map<String, String> methods = new HashMap<>();
        for (String pair : new CommaSeparatedParams(reply.getString(6564)).splitItems()) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                methods.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        List<String> active = Arrays.asList(new CommaSeparatedParams(reply.getString(6562)).splitItems());
        return new GroupedAllocationParams(reply.getList(6160), active, reply.getList(6161), reply.getString(6563), methods);
    }
}
