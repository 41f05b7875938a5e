package jfix;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Asks the server for the order types supported for some security type and exchange pairs. The
 * reply is read by {@link FixIbTypesResponseParser}: one 6430 key per pair followed by its 6431
 * types, with the item count in 6432.
 */
public class IbTypesRequest extends FixComponent {

    /** Message type of the supported-types request. */
    private static final int MSG_TYPE = 264;
    private static final int TAG_MSG_TYPE = 6040;
    private static final int TAG_REQUEST_ID = 6556;
    private static final int TAG_KEY = 6430;
    private static final int TAG_COUNT = 6432;

    private final String requestId;
    private final Set<IbTypeId> keys;

    public IbTypesRequest(Set<IbTypeId> keys) {
        this.requestId = makeRequestId("IBT");
        this.keys = keys == null ? Collections.emptySet() : Collections.unmodifiableSet(new LinkedHashSet<>(keys));
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    /** The pairs asked for. */
    public Set<IbTypeId> getKeys() {
        return keys;
    }

    @Override
    protected Appendable newBuffer() {
        return new StringBuilder(64 + 24 * keys.size());
    }

    @Override
    public void encode(StringBuilder out) {
        putField(out, TAG_MSG_TYPE, MSG_TYPE);
        putField(out, TAG_REQUEST_ID, requestId);
        putField(out, TAG_COUNT, keys.size());
        for (IbTypeId key : keys) {
            putField(out, TAG_KEY, key.toString());
        }
    }

    @Override
    public String toString() {
        return "IbTypesRequest " + requestId + " " + keys;
    }
}
